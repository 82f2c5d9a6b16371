/*
 * Packs every entry of the given data into one browser-compatible multipart body and posts it to
 * url, returning the reply as bytes. File values become file parts under their key. Any other
 * non-null value, except the one under "url", becomes a UTF-8 text part holding getStringValue's
 * rendering, so nested data is sent as JSON.
 */
package com.bravinex.util;

import com.bravinex.android.libs.util.MyHttpClient;
import com.bravinex.commondata.AbstractCommonData;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import java.io.File;
import java.nio.charset.Charset;

/**
 * Posts the values of an AbstractCommonData (but its url) as a multipart form, File values as
 * file parts, through MyHttpClient's session.
 */
public class HttpPostUtil {
	private final String url;
	private final AbstractCommonData acd;

	public HttpPostUtil(String url, AbstractCommonData acd) {
		this.url = url;
		this.acd = acd;
	}

	public byte[] send() throws Exception {
		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		for (String key : acd.keySet()) {
			Object value = acd.getObjectValue(key);
			if (value instanceof File) {
				entity.addPart(key, new FileBody((File) value));
			} else if (!key.equals("url") && value != null) {
				entity.addPart(key, new StringBody(acd.getStringValue(key), Charset.forName("UTF-8")));
			}
		}
		return new MyHttpClient().executeRequestPostFile(url, entity).getBytes();
	}
}
