/*
 * Static registry of pending and running requests, shared by callers and BaseService. addService
 * stores a request under a generated key and may show a loading dialog. BaseService's poller calls
 * getService to move one request from pending to running, and its handler calls
 * removeRunningService once the response is handled. The flag set by stopService and startService
 * only decides whether the poller takes new requests.
 */
package com.bravinex.android.libs.service;

import android.app.ProgressDialog;
import android.content.Context;

import com.bravinex.android.libs.util.SystemUtil;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.commondata.CommonDataElement;
import com.bravinex.factory.DataConvertFactory;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;

/**
 * 服务管理器，将所有的服务集中在一起进行统一的控制和转发
 * 
 * 
 */
public class ServiceController {
	//服务队列
	private static AbstractCommonData acd_services = DataConvertFactory
			.getInstanceEmpty();
	//执行队列
	private static AbstractCommonData acd_running_services = DataConvertFactory
			.getInstanceEmpty();
	//服务标志
	private static volatile Boolean flag = true;
	//服务计数器
	private static int tag = 0;

	//创建服务Key，根据服务个数循环取服务Key
	private static String createServiceKey() {
		// The counter cycles from 1 to 10000 and is appended to the current milliseconds; for
		// example, time 12345 with tag 7 gives "123457".
		if (tag == 10000) {
			tag = 0;
		}
		tag++;
		return String.valueOf(new Date().getTime()) + tag;
	}
	
	/**
	 * 获得服务状态
	 * @return
	 * 			服务状态
	 */
	public static boolean getServiceState() {
		return flag;
	}

	/**
	 * 增加服务
	 * @param acd
	 * 			   服务参数
	 * @param activity
	 * 				调用服务的Activity
	 * @return
	 * 		返回服务的key值
	 */
	public static String addService(AbstractCommonData acd, Context activity) {
		String key = createServiceKey();

		if (acd == null) {
			acd = DataConvertFactory.getInstanceEmpty();
		}
		//增加调用这个服务的Activity属性
		acd.putStringValue("activity", activity.getClass().getName()
				.toLowerCase());
		//显示加载对话框
		if (SystemUtil.isShowDialog
				&& acd.getBooleanValue("isShow") == null) {
			// Any isShow value, even false, suppresses the dialog; the dialog is stored so
			// BaseService's handler can cancel it.
			ProgressDialog dialog = new ProgressDialog(activity);
			dialog.setMessage("123");
			dialog.show();
			acd.putObjectValue("dialog", dialog);
		}
		//将服务加入服务列表中
		acd_services.putDataValue(key, acd);
		// The same key later appears as service_thread_key, so callers can pass it to
		// isServiceRunning.
		return key;
	}

	/**
	 * 判断指定的Key是否正在运行
	 * @param key
	 * 			服务Key
	 * @return
	 * 		true
	 */
	public static boolean isServiceRunning(String key) {
		boolean flag = false;
		synchronized (acd_running_services) {
			if(acd_running_services.getDataValue(key)!=null){
				flag=true;
			}
			return flag;
		}
	}
	
	/**
	 * 获得并移除一条服务，并将该服务加入到可执行队列中
	 * @return
	 * 		服务实体
	 */
	public static AbstractCommonData getService() {
		AbstractCommonData acd = null;
		String key = null;
		synchronized (acd_services) {
			if (acd_services.size() > 0) {
				Iterator<Map.Entry<String, CommonDataElement>> entry = acd_services
						.entrySet().iterator();
				// Takes whichever entry the iterator yields first and tags it with its key so the
				// handler can release it.
				if (entry.hasNext()) {
					Map.Entry<String, CommonDataElement> e = entry.next();
					key = e.getKey();
					acd = acd_services.getDataValue(key);
					acd.putStringValue("service_thread_key", key);
					acd_services.remove(key);
				}
			}
		}
		// Between the two locks the entry is in neither map, so isServiceRunning briefly reports
		// false for it.
		synchronized (acd_running_services) {
			if (acd != null && key != null) {
				acd_running_services.putDataValue(key, acd);
			}
		}
		return acd;
	}

	/**
	 * 移除指定的服务
	 * @param key
	 * 			服务key
	 */
	public static void removeRunningService(String key) {
		synchronized (acd_running_services) {
			acd_running_services.remove(key);
		}
	}
	
	
	/**
	 * 服务个数
	 * @return
	 * 		服务个数
	 */
	public static int getServiceCount() {
		return acd_services.size();
	}

	/**
	 * 停止服务
	 */
	public static void stopService() {
		synchronized (ServiceController.class) {
			// Only pauses dispatch by BaseService's poller; queued and in-flight requests stay as
			// they are.
			flag = false;
		}
	}

	/**
	 * 重启服务
	 */
	public static void restartService() {
		stopService();
		startService();
	}

	/**
	 * 启动服务
	 */
	public static void startService() {
		synchronized (ServiceController.class) {
			flag = true;
		}
	}
}
