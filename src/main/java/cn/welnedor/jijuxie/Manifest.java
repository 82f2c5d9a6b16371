/*
 * Holds the custom JPush message permission name as a constant.
 */
package cn.welnedor.jijuxie;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="cn.welnedor.jijuxie.permission.JPUSH_MESSAGE";
  }
}
