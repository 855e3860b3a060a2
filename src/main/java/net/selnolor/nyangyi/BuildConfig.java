package net.selnolor.nyangyi;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
