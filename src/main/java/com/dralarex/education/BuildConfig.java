package com.dralarex.education;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
