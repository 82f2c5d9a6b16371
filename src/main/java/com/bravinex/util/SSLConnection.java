/*
 * Sends POST requests to a URL and turns the JSON reply body into an AbstractCommonData through
 * DataConvertFactory.getInstanceByJson. The first overload posts a single name/value pair through
 * a new DefaultHttpClient. The other two copy entries from an AbstractCommonData into form fields
 * or multipart parts and hand them to MyHttpClient. The multipart variant changes the map it is
 * given: it drops the "url" key and every File entry, then puts "url" back with the target URL
 * after a successful call.
 */
package com.bravinex.util;

import com.bravinex.android.libs.util.MyHttpClient;
import com.bravinex.android.libs.util.SystemUtil;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class SSLConnection {

	/**
	 * Sends the one pair as a UTF-8 url-encoded form body. The result stays null for any status
	 * other than 200, so callers must check for null.
	 */
	public static AbstractCommonData sendHttpPost(String url,
			BasicNameValuePair xml) throws Exception {
		AbstractCommonData back_acd = null;

		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(url);
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(xml);
		HttpEntity entity = new UrlEncodedFormEntity(nameValuePairs,
				"UTF-8");// 将请求实体设置到httpPost对象中
		httppost.setEntity(entity);
		HttpResponse httpResponse = httpclient.execute(httppost);

		// Only an exact 200 is parsed; a 201 or 204 reply also leaves back_acd null.
		if (httpResponse.getStatusLine().getStatusCode() == 200) {
			String strResult = EntityUtils.toString(httpResponse.getEntity());
			back_acd = DataConvertFactory.getInstanceByJson(strResult);
		} else {
			httpResponse.getStatusLine().toString();
		}
		// Shutting the client down closes its connection, read or not.
		httpclient.getConnectionManager().shutdown();

		return back_acd;
	}

	public static AbstractCommonData sendHttpPost(String url,
			AbstractCommonData acd) throws Exception {
		acd.remove(url);
		MyHttpClient httpclient = new MyHttpClient();
		HttpPost httppost = new HttpPost(url);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);

		Set<String> set = acd.keySet();
		// Every key except "url" becomes a form field holding its string value, so a stored "url"
		// entry is never sent as a parameter.
		for (String str : set) {
			if (!str.equals("url")) {
				nameValuePairs.add(new BasicNameValuePair(str, acd
						.getStringValue(str)));
				System.out.println(str + "=" + acd.getStringValue(str));
			}
		}
		// 将请求实体设置到httpPost对象中
		HttpEntity entity = new UrlEncodedFormEntity(nameValuePairs,
				"UTF-8");
		httppost.setEntity(entity);

		// The reply text from MyHttpClient is parsed as JSON directly, with no status check in
		// this method.
		String httpResponse = httpclient.executeRequest(url, nameValuePairs);

		return DataConvertFactory.getInstanceByJson(httpResponse);
	}

	public static AbstractCommonData sendHttpPostMultipart(String url,
			AbstractCommonData acd) throws Exception {
		acd.remove("url");

		MyHttpClient httpclient = new MyHttpClient();
		HttpPost httppost = new HttpPost(url);

		Set<String> set = acd.keySet();
		Set<String> removes = new HashSet<String>();
		MultipartEntity entity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE);

		// An existing File becomes a file part. A File whose path does not exist is not sent but
		// is still queued for removal. Every other value is sent as a UTF-8 text part of its
		// string form.
		for (String str : set) {
			if (acd.getObjectValue(str) instanceof File) {
				if (((File) acd.getObjectValue(str)).exists()) {
					entity.addPart(str, new FileBody(
							(File) acd.getObjectValue(str)));
					System.out.println(str);
				}
				// Removal waits until the loop is done, so acd is not changed while its key set is
				// being iterated.
				removes.add(str);
			} else {
				entity.addPart(str, new StringBody(acd.getStringValue(str),
						Charset.forName("UTF-8")));
				System.out.println(str + "=" + acd.getStringValue(str));
			}

		}
		// file entries are sent as parts and must not end up in the JSON data
		for (String str : removes) {
			acd.remove(str);
		}
		// When SystemUtil.isData is set, the remaining non-file entries are sent a second time,
		// serialized as one JSON string under SystemUtil.dataKey, besides the separate text parts
		// added above.
		if (SystemUtil.isData) {
			entity.addPart(
					SystemUtil.dataKey,
					new StringBody(DataConvertFactory.praseNormJson(acd),
							Charset.forName("UTF-8")));
			System.out.println(url + "?" + SystemUtil.dataKey + "="
					+ DataConvertFactory.praseNormJson(acd));
		}

		httppost.setEntity(entity);

		String httpResponse = httpclient.executeRequestPostFile(url, entity);
		System.out.println(httpResponse);
		AbstractCommonData back_acd = DataConvertFactory
				.getInstanceByJson(httpResponse);
		// Puts back the "url" key removed at the start, now holding the target URL. An exception
		// thrown earlier skips this step.
		acd.putStringValue("url", url);

		return back_acd;
	}
}
