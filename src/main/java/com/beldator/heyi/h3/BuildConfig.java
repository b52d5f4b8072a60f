package com.beldator.heyi.h3;

public final class BuildConfig {
    /** Whether the build type is debuggable */
  public final static boolean DEBUG = true;
}
