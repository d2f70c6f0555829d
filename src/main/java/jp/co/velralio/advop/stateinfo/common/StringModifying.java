/*
 * Returns a copy of a string in which spaces, hyphens and slashes are swapped for non-breaking
 * forms and a zero-width no-break space follows every character, so a line break cannot fall
 * inside the text.
 */
package jp.co.velralio.advop.stateinfo.common;

public class StringModifying {
    private final static String TAG = Tag.PREFIX + StringModifying.class.getSimpleName();
    private static StringModifying mStringModifying = new StringModifying();

    private StringModifying() {/* private */}

    /**
     * @return インスタンス
     */
    public static StringModifying getInstance() {
        return mStringModifying;
    }

    /**
     * Null gives an empty string. For example, "A-B" becomes A, U+FEFF, U+2011, U+FEFF, B, U+FEFF,
     * which is six characters.
     */
    public String getNotWordWrappedString (String originalString) {
        String ret = "";

        if (originalString == null) {
            return ret;
        }

        for (int i = 0; i < originalString.length(); i++) {
            if (originalString.charAt(i) == ' ') {
                ret += "\u00a0";
            } else if (originalString.charAt(i) == '-') {
                ret += "\u2011";
            } else if (originalString.charAt(i) == '/') {
                ret += "\u2044";
            } else {
                ret += originalString.charAt(i);
            }
            // zero width no-break space after every character
            ret += "\ufeff";
        }

        return ret;
    }
}
