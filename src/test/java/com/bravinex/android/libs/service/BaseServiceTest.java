package com.bravinex.android.libs.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bravinex.android.libs.util.SystemUtil;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class BaseServiceTest {

	@Test
	public void queuedRequestReachesItsCallbackAndKeepsTheSession() throws Exception {
		final List<String> cookies = new ArrayList<>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			cookies.add(String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")));
			boolean first = cookies.size() == 1;
			if (first) {
				exchange.getResponseHeaders().add("Set-Cookie", "SESSION=abc; Path=/");
			}
			byte[] body = (first ? "{\"resultCode\":\"0\",\"resultData\":{\"data\":{\"userId\":\"u1\"}}}"
					: "{\"resultCode\":\"1\",\"message\":\"密码错误\"}").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		try {
			SystemUtil.successCode = "0";
			SystemUtil.successKey = "resultCode";
			org.robolectric.android.controller.ServiceController<BaseService> service = Robolectric.buildService(BaseService.class).create();
			Application app = RuntimeEnvironment.getApplication();
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/login";
			final String[] seen = new String[2];

			send(app, url, seen);
			assertEquals("u1", seen[0]);
			send(app, url, seen);
			assertEquals("密码错误", seen[1]);
			assertTrue(cookies.get(1).contains("SESSION=abc"));
			service.destroy();
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void destroyedServiceStopsPolling() throws Exception {
		Set<Thread> before = pollers();
		org.robolectric.android.controller.ServiceController<BaseService> service = Robolectric.buildService(BaseService.class).create();
		Thread.sleep(200);
		Set<Thread> started = pollers();
		started.removeAll(before);
		assertEquals(1, started.size());
		service.destroy();
		Thread poller = started.iterator().next();
		poller.join(2000);
		assertFalse(poller.isAlive());
	}

	private static Set<Thread> pollers() {
		Set<Thread> found = new HashSet<>();
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet())
			for (StackTraceElement e : t.getValue())
				if (e.getClassName().endsWith("BaseService$ControlThread"))
					found.add(t.getKey());
		return found;
	}

	@Test
	public void fileUploadEndsWithTheClosingDelimiter() throws Exception {
		final String[] sent = new String[2];
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			sent[0] = exchange.getRequestHeaders().getFirst("Content-Type");
			sent[1] = new String(exchange.getRequestBody().readAllBytes(), "ISO-8859-1");
			byte[] body = "{\"resultCode\":\"0\"}".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		try {
			File file = File.createTempFile("avatar", ".png");
			Files.write(file.toPath(), new byte[] { 1, 2, 3 });
			AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
			acd.putStringValue("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/uploadAvatar");
			acd.putObjectValue("file", file);
			assertEquals("0", SystemUtil.sendDataAndFile(acd).getStringValue("resultCode"));
			String boundary = sent[0].substring(sent[0].indexOf("boundary=") + 9);
			assertTrue(sent[1].endsWith("\u0001\u0002\u0003\r\n--" + boundary + "--\r\n"));
		} finally {
			server.stop(0);
		}
	}

	private void send(Application app, String url, final String[] seen) throws InterruptedException {
		seen[0] = seen[1] = null;
		AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
		acd.putStringValue("url", url);
		acd.putStringValue("mobile", "13800000000");
		acd.putObjectValue("iservice", new IServiceLogic() {
			@Override
			public AbstractCommonData doSuccess(AbstractCommonData acd) {
				seen[0] = acd.getDataValue("resultData").getDataValue("data").getStringValue("userId");
				return null;
			}

			@Override
			public AbstractCommonData doError(AbstractCommonData acd) {
				seen[1] = acd.getStringValue("message");
				return null;
			}
		});
		ServiceController.addService(acd, app);
		for (int i = 0; i < 100 && seen[0] == null && seen[1] == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
