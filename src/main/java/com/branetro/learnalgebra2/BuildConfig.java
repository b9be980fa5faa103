package com.branetro.learnalgebra2;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
