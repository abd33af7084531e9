/*
 * Compile-time build constants for a release build with debugging off, version code 1 and version
 * name 1.0.0.
 */
package unnamed;

public final class BuildConfig2 {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String PACKAGE_NAME = "com.lidroid.xutils";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
}
