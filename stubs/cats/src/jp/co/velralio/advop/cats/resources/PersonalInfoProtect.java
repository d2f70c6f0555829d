package jp.co.velralio.advop.cats.resources;

/**
 * Stand-in for the CATS resource PersonalInfoProtect (no registry serves it): the personal information protection setting (value 0: job history shown to all).
 */
public class PersonalInfoProtect extends Resource {

    private static final long serialVersionUID = 1L;

    public int result;
    public int value;
}
