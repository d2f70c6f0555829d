package jp.co.velralio.advop.cats.resources;

/**
 * Stand-in for the CATS resource PrintPrioritySetting (no registry serves it): the print priority setting (result 0 ok, -2 no setting; value 2 = job queuing).
 */
public class PrintPrioritySetting extends Resource {

    private static final long serialVersionUID = 1L;

    public int result;
    public int value;
}
