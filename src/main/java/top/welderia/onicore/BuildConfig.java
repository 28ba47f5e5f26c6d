package top.welderia.onicore;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "top.welderia.onicore";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEV_TOOLS = false;
}
