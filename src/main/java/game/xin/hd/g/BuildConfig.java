package game.xin.hd.g;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "game.xin.hd.g";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 735;
  public static final String VERSION_NAME = "6.75";
}
