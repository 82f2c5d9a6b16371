/*
 * Holds a single static scroll flag, false until other code sets it.
 */
package cn.welnedor.jijuxie.view;

public class MyMapView {

	public static boolean isScroll=false;
}
