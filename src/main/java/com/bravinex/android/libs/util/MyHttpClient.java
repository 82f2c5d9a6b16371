package com.bravinex.android.libs.util;

import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

import java.util.List;

/**
 * HTTP client of the service layer. Requests after a login carry no user id, so every instance
 * shares one cookie store and so keeps the server's session from one request to the next.
 */
public class MyHttpClient {
	private static final BasicCookieStore COOKIES = new BasicCookieStore();

	public String executeRequest(String url, List<NameValuePair> params) throws Exception {
		HttpPost post = new HttpPost(url);
		post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		return execute(post);
	}

	public String executeRequestPostFile(String url, HttpEntity entity) throws Exception {
		HttpPost post = new HttpPost(url);
		post.setEntity(entity);
		return execute(post);
	}

	public static AbstractCommonData getData(String url) throws Exception {
		return DataConvertFactory.getInstanceByJson(new MyHttpClient().execute(new HttpGet(url)));
	}

	private String execute(HttpUriRequest request) throws Exception {
		// Plain HTTP only: Android's own org.apache.http classes lack what the library's SSL
		// socket factory reads.
		CloseableHttpClient client = HttpClients.custom().setDefaultCookieStore(COOKIES)
				.setConnectionManager(new BasicHttpClientConnectionManager(RegistryBuilder
						.<ConnectionSocketFactory>create()
						.register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
				.build();
		try {
			return EntityUtils.toString(client.execute(request).getEntity(), "UTF-8");
		} finally {
			client.close();
		}
	}
}
