/*
 * Holds the prefix placed before every log tag in these classes.
 */
package jp.co.velralio.advop.stateinfo.common;

public class Tag {
    public static final String PREFIX = "StateInfo" + ":";
}
