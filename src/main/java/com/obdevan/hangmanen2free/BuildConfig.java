package com.obdevan.hangmanen2free;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
