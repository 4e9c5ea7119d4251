package com.quanetix.android;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.quanetix.android.cqddl";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "ddg";
    public static final int VERSION_CODE = 2823;
    public static final String VERSION_NAME = "2.8.23";
}
