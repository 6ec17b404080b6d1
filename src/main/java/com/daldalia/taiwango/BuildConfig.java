package com.daldalia.taiwango;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
