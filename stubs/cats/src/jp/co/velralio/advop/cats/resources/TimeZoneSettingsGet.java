package jp.co.velralio.advop.cats.resources;

/**
 * Stand-in for the answer to a GET of the CATS resource TimeZoneSettings (no registry serves it):
 * offsets in minutes and the summer time rules ("MMwdhh").
 */
public class TimeZoneSettingsGet extends Resource {

    private static final long serialVersionUID = 1L;

    public int result;
    public int tz_offset;
    public int dst_offset;
    public String dst_start;
    public String dst_end;
}
