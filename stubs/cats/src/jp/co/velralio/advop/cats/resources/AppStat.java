package jp.co.velralio.advop.cats.resources;

/**
 * Stand-in for the CATS resource AppStat (no registry serves it): the state of one application
 * of the panel. sdk_product_id 0 marks a built-in application; message and message2 are string
 * ids (-1 none).
 */
public class AppStat extends Resource {

    private static final long serialVersionUID = 1L;

    private int apli_id;
    private int stat;
    private long message;
    private long message2;
    private long sdk_product_id;
    private String sdk_apli_direct_msg;
    private int sdk_apli_icon_code;
    private String sdk_apli_name;

    public int getApli_id() {
        return apli_id;
    }

    public int getStat() {
        return stat;
    }

    public long getMessage() {
        return message;
    }

    public long getMessage2() {
        return message2;
    }

    public long getSdk_product_id() {
        return sdk_product_id;
    }

    public String getSdk_apli_direct_msg() {
        return sdk_apli_direct_msg;
    }

    public int getSdk_apli_icon_code() {
        return sdk_apli_icon_code;
    }

    public String getSdk_apli_name() {
        return sdk_apli_name;
    }
}
