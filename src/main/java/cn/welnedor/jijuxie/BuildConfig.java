package cn.welnedor.jijuxie;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
