package com.rallano;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
