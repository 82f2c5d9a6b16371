/*
 * Base for main-screen pages: subclasses inflate a layout into showView, bind it in initView and
 * handle onResume, holding their host MainActivity as context.
 */
package cn.welnedor.jijuxie.mainpage;

import android.view.View;

import cn.welnedor.jijuxie.MainActivity;

public abstract class BaseView extends View {
	public MainActivity context;
	public BaseView(MainActivity context) {
		super(context);
		this.context = context;
	}
	
	public abstract void initView ();
	
	public View showView = null;
	
	public abstract void onResume();
}
