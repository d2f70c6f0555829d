package jp.co.velralio.advop.stateinfo.common.webapi.resource;

/**
 * Paper tray configuration information
 */
public class TraySettings {
    /**
     * Tray name
     */
    public String name;

    /**
     * Priority
     */
    public String priority;
}
