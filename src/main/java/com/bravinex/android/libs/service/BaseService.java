/*
 * Drains ServiceController's request queue in the background and delivers each response to the
 * caller's IServiceLogic on the handler's thread. onCreate starts a polling thread that, every 500
 * ms while dispatch is enabled, takes one request and sends it on a new ServiceThread through
 * SystemUtil.sendData. That thread re-attaches the caller's callback, dialog and key to the
 * response and posts it to the handler. The handler cancels the dialog, calls doSuccess or
 * doError, shows a Toast on failure and frees the running key. onDestroy clears the volatile
 * polling flag, which stops the loop.
 */
package com.bravinex.android.libs.service;

import android.app.ProgressDialog;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.bravinex.android.libs.util.SystemUtil;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;

/**
 * Service的实现类
 *
 */
public class BaseService extends Service {

	//显示加载数据框
	public final static int SHOW_LOADING = 90001;
	//隐藏加载数据对话框
	public final static int HIDE_LOADING = 90002;
	
	//启动服务，不实现
	@Override
	public void onStart(Intent intent, int startId) {
		
	}
	
	//绑定服务
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	//消息处理
	public Handler handler = new Handler() {
		// Runs on the looper of the thread that created the service; each message carries a
		// response built by ServiceThread, with the callback, dialog, key and this handler
		// attached.
		public void handleMessage(android.os.Message msg) {
			//获取消息体内容
			AbstractCommonData acd = (AbstractCommonData)msg.obj;
			
			if (acd != null) {
				String serviceKey = acd.getStringValue("service_thread_key");
				AbstractCommonData headAcd = acd
						.getDataValue("head");
				IServiceLogic iSer = (IServiceLogic) acd
						.getObjectValue("iservice");
				ProgressDialog dialog = (ProgressDialog) acd
						.getObjectValue("dialog");
				if (SystemUtil.isShowDialog && dialog != null) {
					dialog.cancel();
				}
				// A response succeeds when SystemUtil.successCode equals its value under
				// successKey or under "code"; for example, with successCode "0", a response whose
				// code is "0" goes to doSuccess.
				if (SystemUtil.successCode.equals(acd
						.getStringValue(SystemUtil.successKey))||SystemUtil.successCode.equals(acd
								.getStringValue("code"))) {
					if (iSer != null) {
						Handler dialogHandler = (Handler) acd
								.getObjectValue("handler");
						// The callback sees the response without the handler and callback entries;
						// both are put back after it returns.
						acd.remove("handler");
						acd.remove("iservice");
						try {
							// Exceptions from doSuccess are printed and swallowed, so the key is
							// still released below.
							iSer.doSuccess(acd);
						} catch (Exception e) {
							e.printStackTrace();
						}
						acd.putObjectValue("iservice", iSer);
						acd.putObjectValue("handler", dialogHandler);
					}
				} else {
					if (iSer != null) {
						Handler dialogHandler = (Handler) acd
								.getObjectValue("handler");
						acd.remove("handler");
						acd.remove("iservice");
						iSer.doError(acd);
						System.out.println(acd);
						acd.putObjectValue("iservice", iSer);
						acd.putObjectValue("handler", dialogHandler);
					}
					// A server message is shown first; otherwise resultData.data is shown, and a
					// missing resultData is silently ignored.
					if (acd.getStringValue("message") != null) {
						Toast.makeText(BaseService.this,
								acd.getStringValue("message"), Toast.LENGTH_LONG)
								.show();
					} else {
						try {
							Toast.makeText(
									BaseService.this,
									acd.getDataValue("resultData")
											.getStringValue("data"),
									Toast.LENGTH_LONG).show();
						} catch (Exception e) {
							
						}
					}
				}
				// After this, isServiceRunning returns false for the key.
				ServiceController.removeRunningService(serviceKey);
			} else {
				Toast.makeText(BaseService.this, "123123", Toast.LENGTH_LONG)
						.show();
			}
		}
	};

	//随着实例的建立而创建
	@Override
	public void onCreate() {
		Log.i("123123", "service created.");
		// Each service creation starts its own polling thread, which ends after onDestroy.
		new Thread(new ControlThread()).start();
		super.onCreate();
	}

	//随着实例的销毁而销毁
	@Override
	public void onDestroy() {
		// ControlThread reads this volatile flag, and its loop ends after the current sleep.
		polling = false;
		super.onDestroy();
	}

	private volatile boolean polling = true;

	private class ControlThread implements Runnable {
		@Override
		public void run() {
			// At most one queued request is dispatched per 500 ms tick, and only while
			// ServiceController is not stopped.
			while (polling) {
				if (ServiceController.getServiceCount() > 0) {
					if (ServiceController.getServiceState()) {
						try {
							// If the queue emptied after the count check, getService returns null,
							// the log call throws, and the catch skips this tick.
							AbstractCommonData acd = ServiceController
									.getService();
							//取出服务列表中的数据进行日志输出
							Log.i("123123", acd.getStringValue("url"));
							//启动新的线程处理
							new Thread(new ServiceThread(acd)).start();
						} catch (Exception e) {

						}
					}
				}
				try {
					Thread.sleep(500);
					System.gc();
				} catch (InterruptedException e) {
					Log.e("123123", e.getMessage());
					e.printStackTrace();
				}
			}
		}
	}

	private class ServiceThread implements Runnable {
		private AbstractCommonData acd;

		public ServiceThread(AbstractCommonData acd) {
			this.acd = acd;
		}

		//将服务提供的URL的回调数据通消息机制传输到Handler中
		private AbstractCommonData getBackCommonData(AbstractCommonData acd) {
			// Detaches the local objects so only request data is sent, then re-attaches them, plus
			// this service's handler, to whatever response comes back.
			IServiceLogic iSer = (IServiceLogic) acd
					.getObjectValue("iservice");
			String activity = acd.getStringValue("activity");
			String servicekey = acd.getStringValue("service_thread_key");
			ProgressDialog dialog = (ProgressDialog) acd.getObjectValue("dialog");
			acd.remove("handler");
			acd.remove("iservice");
			acd.remove("activity");
			acd.remove("dialog");
			acd.remove("service_thread_key");
			AbstractCommonData backAcd=null;
			String errorCode="110110";
			String errorMessage="";
			//发送数据
			try {
				backAcd = SystemUtil.sendData(acd);
				Log.i("123123", "do post");
			} catch (Exception e) {
				SystemUtil.printException(e, "e");
				errorMessage="网络异常，请稍后再试";
				Log.d("123123", "error");
			}
			// On an exception or a null result, a fresh instance gets the fixed error code in
			// head.response_code and the error text as message, so the handler still receives the
			// dialog, callback and key.
			if(backAcd==null){
				backAcd=DataConvertFactory.getInstance();
				backAcd.getDataValue("head").putStringValue(
						"response_code", errorCode);
				backAcd.putStringValue("message", errorMessage);
			}
			backAcd.putObjectValue("handler", handler);
			backAcd.putObjectValue("iservice", iSer);
			backAcd.putStringValue("activity", activity);
			backAcd.putObjectValue("dialog", dialog);
			backAcd.putStringValue("service_thread_key", servicekey);
			return backAcd;
		}

		@Override
		public void run() {
			
			AbstractCommonData backAcd = getBackCommonData(acd);
			if (backAcd != null) {
				// Posting moves the callback, dialog and Toast work onto the handler's thread.
				Message msg=handler.obtainMessage();
				msg.obj=backAcd;
				handler.sendMessage(msg);
			} else {
				Log.d(SystemUtil.LOG_MSG,"no back data");
			}
		}
	}
}
