/*
 * Holds static app-wide settings that the service layer reads, such as the success code and key,
 * the dialog switch and the channel, along with HTTP helpers. getCommonData builds a request with
 * a filled head. sendData, which BaseService's worker threads call, sends it as GET or multipart
 * POST and returns the parsed response. sendDataAndFile writes a multipart upload by hand over
 * HttpURLConnection, and sendDataAndFileBytes delegates to HttpPostUtil; both parse the reply as
 * JSON. printException logs errors at a chosen level.
 */
package com.bravinex.android.libs.util;

import android.app.Activity;
import android.util.Log;

import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.exception.InstanceDataException;
import com.bravinex.factory.DataConvertFactory;
import com.bravinex.util.HttpPostUtil;
import com.bravinex.util.SSLConnection;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SystemUtil {

	//获得可显示区域的宽度
	public static int SCREEN_WIDTH;
	//获得可是显示区域的高度
	public static int SCREEN_HEIGHT;
	//信息写入日志时的Key值
	public static String LOG_MSG = "cyss_log";
	//服务地址
	public static String SERVICE_URL = "http://203.0.113.1/analyze/_sys/test.do";
	//WS地址
	public static String WS_URL = "";
	//渠道号
	public static String CHANNEL = "";
	//WEBSOCKE的ID号
	public static String WS_ID = "";
	// WEBSOCKE的模块
	public static String WS_MODULE = "";
	// WEBSOCKE的类型
	public static String WS_TYPE = "";
	// 用来保存数据的XML文件名称
	public static String STORAGE_NAME = "default";
	// 保存的模块
	public static Set<String> STORAGE_MODULE = new HashSet<String>();
	// 数据库名称
	public static String DATABASE_NAME = "jufan.db";
	// 数据库版本依赖
	public static int DATABASE_VERSION = 1;
	// 创建数据库表的脚本语句
	public static String[] CREATE_TABLES_SQL = null;
	// 存储所有的SQL语句
	public static Map<String, String> SQL_MAP = new HashMap<String, String>();
	// WEBSOCKET的等待Activity
	public static Set<String> WEBSOCKET_ACTIVITY = new HashSet<String>();
	public static Activity TOP_ACTIVITY = null;
	//服务提供的成功Code
	public static String successCode = "";
	// 服务提供成功Code的Key值
	public static String successKey = "";
	// 加载等待对话框
	public static boolean isShowDialog = false;
	public static boolean isData = false;
	public static String dataKey = "data";

	public SystemUtil() {
		super();
	}

	/**
	 * Looks up a static field with this name on Rlayout by reflection and parses its value;
	 * returns 0 if Rlayout is null or the lookup fails, for example for an unknown name.
	 */
	public static int getLayoutIdByName(String layoutName) {
		int layoutId = 0;
		if (Rlayout != null) {
			try {
				layoutId = Integer.parseInt(Rlayout
						.getDeclaredField(layoutName).get(null).toString());
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return layoutId;
	}

	public static Class Rid = null;
	/**
	 * getLayoutIdByName returns only 0 until this is set.
	 */
	public static Class Rlayout = null;
	public static Class Rdrawable = null;
	public static Class Rraw = null;
	public static Class Notify_Activity = null;
	public static int Notify_Icon = -1;

	public static AbstractCommonData getCommonData(String serviceCode) {
		// The head block of the fresh instance is used directly, so getInstance must supply one.
		AbstractCommonData acd = DataConvertFactory.getInstance();
		AbstractCommonData head = acd
				.getDataValue("head");
		head.putStringValue("target_channel", "P");
		head.putDateValue("send_time", new Date());
		head.putStringValue("service_code", serviceCode);
		head.putStringValue("source_channel", CHANNEL);
		return acd;
	}

	public static AbstractCommonData sendData(AbstractCommonData acd)
			throws Exception {
		try {
			AbstractCommonData back_acd = null;
			// GET is used only when isGet is present and true; if it is absent or false, the whole
			// data is sent as a multipart POST to its url.
			if(acd.getBooleanValue("isGet")!=null&&acd.getBooleanValue("isGet")){
				back_acd = MyHttpClient.getData(acd.getStringValue("url"));
			} else {
				back_acd = SSLConnection.sendHttpPostMultipart(
						acd.getStringValue("url"), acd);
			}
			return back_acd;
		} catch (Exception e) {
			e.printStackTrace();
			// Rethrowing lets ServiceThread substitute its error response.
			throw e;
		}
	}

	public static AbstractCommonData sendDataAndFile(AbstractCommonData acd) {
		/**
		 * 上传的文件数据在acd中的key为"file",类型为File
		 */
		AbstractCommonData backAcd = null;
		// The body is the opening boundary line, then, when a file is given, a userAvatar part
		// with the file bytes and the closing boundary.
		String crlf = "\r\n";
		String twoHyphens = "--";
		String boundary = "*****";
		Object fileObj = acd.getObjectValue("file");
		File file = null;
		if (fileObj != null) {
			file = (File) fileObj;
		}
		URL url;
		BufferedReader response = null;
		try {
			url = new URL(acd.getStringValue("url"));
			Log.d("123123", SERVICE_URL);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setUseCaches(false);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			// Reads wait up to 60 seconds before timing out.
			conn.setReadTimeout(60 * 1000);
			// 得到流数据
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Cache-Control", "no-cache");
			conn.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + boundary);
			DataOutputStream request = new DataOutputStream(
					conn.getOutputStream());
			request.writeBytes(twoHyphens + boundary + crlf);
			// Without a file, only the opening boundary line is sent.
			if (file != null) {
				request.writeBytes("Content-Disposition: form-data; name=\"userAvatar\"; filename=\""
						+ file.getName() + "\"" + crlf + crlf);
				FileInputStream fis = new FileInputStream(file);
				byte[] bts = new byte[1024];
				try {
					// Copies in 1024-byte chunks until read returns -1 at end of file.
					for (int i = 0; (i = fis.read(bts)) != -1;) {
						request.write(bts, 0, i);
					}
				} finally {
					fis.close();
				}
				request.writeBytes(crlf);
				request.writeBytes(twoHyphens + boundary + twoHyphens + crlf);
			}
			try {
				request.flush();
				request.close();
			} catch (Exception e) {
				printException(e, "w");
			}
			response = new BufferedReader(
					new InputStreamReader(conn.getInputStream()));
			StringBuilder sb = new StringBuilder();
			String line = "";
			// Lines are rejoined with \n before the text is parsed as JSON.
			while ((line = response.readLine()) != null) {
				sb.append(line).append("\n");
			}
			response.close();
			Log.d(LOG_MSG, "<<<<" + sb.toString());
			try {
				backAcd = DataConvertFactory
						.getInstanceByJson(sb.toString());
				Log.d(LOG_MSG, "<<<<" + backAcd);
			} catch (InstanceDataException e) {
				// A parse failure is logged and leaves backAcd null, as do the URL and I/O errors
				// below.
				printException(e, "w");
			}
		} catch (MalformedURLException e) {
			printException(e, "w");
		} catch (IOException e) {
			printException(e, "w");
		} finally {
			// The reader may already be closed; closing it again has no effect.
			if (response != null) {
				try {
					response.close();
				} catch (IOException e) {
					printException(e, "w");
				}
			}
		}
		return backAcd;
	}

	public static AbstractCommonData sendDataAndFileBytes(AbstractCommonData acd)
			throws Exception {
		HttpPostUtil httppost = new HttpPostUtil(acd.getStringValue("url"), acd);
		// Response bytes are decoded with the platform default charset before JSON parsing;
		// failures propagate to the caller.
		return DataConvertFactory.getInstanceByJson(new String(httppost.send()));
	}

	/**
	 * 打印异常信息
	 * 
	 * @param ex
	 *            异常实体
	 * @param type
	 *            打印的类型，包括d、i、e
	 */
	public static void printException(Exception ex, String type) {
		ex.printStackTrace();
		// The level is picked by the first letter of type, ignoring case; any other letter, such
		// as "w", only prints the stack trace, and type must not be null.
		if (type.toLowerCase().startsWith("d")) {
			Log.d(LOG_MSG,
					ex.getLocalizedMessage() == null ? "" : ex
							.getLocalizedMessage());
			Log.d(LOG_MSG, ex.getMessage() == null ? "" : ex.getMessage());
			for (StackTraceElement ste : ex.getStackTrace()) {
				Log.d(LOG_MSG, ste.toString() == null ? "" : ste.toString());
			}
		} else if (type.toLowerCase().startsWith("i")) {
			Log.i(LOG_MSG,
					ex.getLocalizedMessage() == null ? "" : ex
							.getLocalizedMessage());
			Log.i(LOG_MSG, ex.getMessage() == null ? "" : ex.getMessage());
			for (StackTraceElement ste : ex.getStackTrace()) {
				Log.i(LOG_MSG, ste.toString() == null ? "" : ste.toString());
			}
		} else if (type.toLowerCase().startsWith("e")) {
			Log.e(LOG_MSG,
					ex.getLocalizedMessage() == null ? "" : ex
							.getLocalizedMessage());
			Log.e(LOG_MSG, ex.getMessage() == null ? "" : ex.getMessage());
			for (StackTraceElement ste : ex.getStackTrace()) {
				Log.e(LOG_MSG, ste.toString() == null ? "" : ste.toString());
			}
		}
	}

	/**
	 * 获取唯一ID字符串，通过日期具体到毫秒数地方
	 * 
	 * @return
	 */
	public static String getUniqueId() {
		// Two calls in the same millisecond return the same string.
		return new StringBuilder().append(new Date().getTime()).toString();
	}

}
