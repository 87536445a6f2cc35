package com.pelvitro.iu;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pelvitro.iu";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "doubleMapProd";
  public static final String FLAVOR_apiVersion = "doubleMap";
  public static final String FLAVOR_sdkVersion = "prod";
  public static final int VERSION_CODE = 2303558;
  public static final String VERSION_NAME = "v6.3.1";
  public static final boolean RELEASE = true;
  public static final String[] SYSTEM_FILTERS = {};
  public static final String API_URL = "http://127.0.0.1:8977/";
}
