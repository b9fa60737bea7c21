package com.lanroro.biznihon;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.lanroro.biznihon";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String VERSION_NAME = "2.0.0";
    public static final int VERSION_CODE = 22;
}
