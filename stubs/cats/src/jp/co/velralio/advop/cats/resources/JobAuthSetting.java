package jp.co.velralio.advop.cats.resources;

/**
 * Stand-in for the CATS resource JobAuthSetting (no registry serves it): who may see and operate
 * jobs (job_certificate 0: everyone).
 */
public class JobAuthSetting extends Resource {

    private static final long serialVersionUID = 1L;

    public int result;
    public int job_certificate;
}
