package jp.co.velralio.advop.stateinfo;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
