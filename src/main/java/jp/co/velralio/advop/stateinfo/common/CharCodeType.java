package jp.co.velralio.advop.stateinfo.common;

import java.io.UnsupportedEncodingException;

/**
 * The character sets in which the legacy UI answers a GET_STRING request ("code_id" of the reply).
 */
public enum CharCodeType {
    ASCII(0, "US-ASCII"),
    ISO_8859_1(1, "ISO-8859-1"),
    SHIFT_JIS(2, "Shift_JIS"),
    UTF_8(3, "UTF-8"),
    UTF_16LE(4, "UTF-16LE"),
    UNKNOWN(-1, null);

    private final int code;
    private final String charsetName;

    private CharCodeType(int code, String charsetName) {
        this.code = code;
        this.charsetName = charsetName;
    }

    public static CharCodeType convCharCodeToEnum(int code) {
        for (CharCodeType type : values()) {
            if (type.code == code && type.charsetName != null) {
                return type;
            }
        }
        return UNKNOWN;
    }

    /**
     * Decodes the bytes in the set that the code names; trailing NUL bytes are dropped.
     */
    public static String convertByteToString(byte[] bytes, int code) throws UnsupportedEncodingException {
        CharCodeType type = convCharCodeToEnum(code);
        if (type == UNKNOWN) {
            throw new UnsupportedEncodingException("unknown char code:" + code);
        }
        String text = new String(bytes, type.charsetName);
        int end = text.length();
        while (end > 0 && text.charAt(end - 1) == '\0') {
            end--;
        }
        return text.substring(0, end);
    }
}
