package jp.co.velralio.advop.cats.resources;

/**
 * Stand-in for the CATS resource Sysconfig (no registry serves it): the machine's destination
 * (0 Japan, 1 North America, 2 Europe, 3 China, 4 Taiwan, 5 Asia) and type (0 MFP, 1 printer
 * only).
 */
public class Sysconfig extends Resource {

    private static final long serialVersionUID = 1L;

    private int machine_destination;
    private int machine_type;

    public int getMachine_destination() {
        return machine_destination;
    }

    public int getMachineType() {
        return machine_type;
    }
}
