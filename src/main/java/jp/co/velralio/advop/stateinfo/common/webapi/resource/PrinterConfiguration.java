package jp.co.velralio.advop.stateinfo.common.webapi.resource;

import java.util.List;

/**
 * Printer configuration
 */
public class PrinterConfiguration {

    /**
     * Spool job information: ON
     */
    public static String SPOOL_JOB_ON = "on";

    /**
     * Spool job information: OFF
     */
    public static String SPOOL_JOB_OFF = "off";

    /**
     * Information of the timer in which the machine's SW is reset
     * automatically when the printer is not operated
     */
    public String autoResetTimer;

    /**
     * Information of the device to be printed
     */
    public String memoryDeviceToPrint;

    /**
     * Information of spool job (on or off)
     */
    public String spoolJob;

    /**
     * The information of the paper feeding method
     */
    public List<TraySettings> traySettings;

    /**
     * The information for enabling the user ID input
     */
    public String userCodeRequired;
}
