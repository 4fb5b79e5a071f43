package com.telratra;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
