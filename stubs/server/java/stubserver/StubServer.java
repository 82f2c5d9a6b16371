// Stand-in for the app's backend (UrlUtils.baseUrl http://host/jijuxie/ and baseIp http://host/), which
// can't be had here. A small in-memory HTTP server on 127.0.0.1: the path after /jijuxie/ names the
// endpoint, fields come from the query string and the multipart/form-data body the app's client sends,
// the user is known by the JSESSIONID cookie a login opens, and answers have the JSON shape the app
// reads: {"resultCode":"0","resultData":{"data":...}} or {"resultCode":"1","message":"..."}.
// Any other path serves back a stored upload (e.g. /userAvatar/<MD5>.png, /upload/<name>).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StubServer {

	/** Thrown by an endpoint: answered as {"resultCode":"1","message":message}. */
	public static class Failure extends RuntimeException {
		public Failure(String message) {
			super(message);
		}
	}

	/** A file part of a multipart request. */
	public static class Upload {
		public final String filename;
		public final byte[] data;

		Upload(String filename, byte[] data) {
			this.filename = filename;
			this.data = data;
		}
	}

	/** An endpoint: returns the "data" of the success answer (a Map, a List, ...) or throws Failure. */
	public interface Handler {
		Object handle(Req r) throws Exception;
	}

	/** One request: its fields (query string and body), file parts and session. */
	public class Req {
		public final String endpoint;
		public final Map<String, String> params = new LinkedHashMap<>();
		public final Map<String, Upload> files = new LinkedHashMap<>();
		String session, newSession;

		Req(String endpoint) {
			this.endpoint = endpoint;
		}

		public String p(String name) {
			return params.get(name);
		}

		/** A field that must be present and non-empty. */
		public String need(String name) {
			String v = params.get(name);
			if (v == null || v.isEmpty())
				throw new Failure("缺少参数" + name);
			return v;
		}

		public double d(String name) {
			return Double.parseDouble(need(name));
		}

		/** The user of this request's session (a login earlier in this request counts). */
		public Map<String, Object> user() {
			String id = sessions.get(newSession != null ? newSession : session);
			if (id == null || !users.containsKey(id))
				throw new Failure("请先登录");
			return users.get(id);
		}

		/** Opens a new session for the user; the answer sets its cookie. */
		public void login(Map<String, Object> user) {
			newSession = UUID.randomUUID().toString().replace("-", "").toUpperCase();
			sessions.put(newSession, (String) user.get("userId"));
		}
	}

	public final Map<String, Handler> endpoints = new HashMap<>();
	/** userId -> user; keys starting with "_" (password, third-party ids) are never sent. */
	public final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
	final Map<String, String> sessions = new HashMap<>();
	final Map<String, String> smsCodes = new HashMap<>();
	/** path without the leading "/" -> bytes */
	final Map<String, byte[]> stored = new HashMap<>();
	/** Named tables of rows (rooms, orders, contacts...), shared by the endpoint groups. */
	private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
	private int nextId = 10000, nextUpload = 1;
	private final HttpServer http;

	public StubServer(int port) throws Exception {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::exchange);
		AccountApi.install(this);
		RoomApi.install(this);
		SocialApi.install(this);
		MeApi.install(this);
		ArticleApi.install(this);
		OrderApi.install(this);
	}

	public List<Map<String, Object>> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	public static StubServer start(int port) throws Exception {
		StubServer s = new StubServer(port);
		s.http.start();
		return s;
	}

	/** Port from the system property jijuxie.server.port (0 = any free port). */
	public static StubServer start() throws Exception {
		return start(Integer.getInteger("jijuxie.server.port", 0));
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** What the app's UrlUtils.baseIp should be, e.g. http://127.0.0.1:8080/ */
	public String baseIp() {
		return "http://127.0.0.1:" + getPort() + "/";
	}

	/** What the app's UrlUtils.baseUrl should be. */
	public String baseUrl() {
		return baseIp() + "jijuxie/";
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws Exception {
		StubServer s = args.length > 0 ? start(Integer.parseInt(args[0])) : start();
		System.out.println("Stub server at " + s.baseUrl());
	}

	// ---- for tests and endpoints ----

	public synchronized String lastSmsCode(String mobile) {
		return smsCodes.get(mobile);
	}

	public synchronized Map<String, Object> userByMobile(String mobile) {
		return find("mobile", mobile);
	}

	public synchronized Map<String, Object> find(String key, Object value) {
		for (Map<String, Object> u : users.values())
			if (value != null && value.equals(u.get(key)))
				return u;
		return null;
	}

	public synchronized Map<String, Object> newUser() {
		Map<String, Object> u = new LinkedHashMap<>();
		u.put("userId", String.valueOf(++nextId));
		users.put((String) u.get("userId"), u);
		return u;
	}

	/** The user as sent to the app: without the "_" keys. */
	public static Map<String, Object> view(Map<String, Object> user) {
		Map<String, Object> v = new LinkedHashMap<>();
		for (Map.Entry<String, Object> e : user.entrySet())
			if (!e.getKey().startsWith("_"))
				v.put(e.getKey(), e.getValue());
		return v;
	}

	/** Stores bytes to be served at path (no leading "/"); returns the full URL. */
	public synchronized String store(String path, byte[] data) {
		stored.put(path, data);
		return baseIp() + path;
	}

	/** Stores an upload as upload/<n>.<ext>; returns the full URL. */
	public synchronized String store(Upload u) {
		int dot = u.filename == null ? -1 : u.filename.lastIndexOf('.');
		return store("upload/" + (nextUpload++) + (dot < 0 ? ".png" : u.filename.substring(dot)), u.data);
	}

	public synchronized byte[] stored(String path) {
		return stored.get(path);
	}

	public static String md5Upper(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02X", b));
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	// ---- HTTP ----

	private void exchange(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/jijuxie/")) {
				api(ex, path.substring("/jijuxie/".length()));
			} else {
				byte[] data = stored(path.substring(1));
				String type = path.endsWith(".jpg") || path.endsWith(".jpeg") ? "image/jpeg" : "image/png";
				send(ex, data == null ? 404 : 200, type, data == null ? new byte[0] : data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ex.close();
		}
	}

	private void api(HttpExchange ex, String name) throws Exception {
		Req r = new Req(name);
		form(ex.getRequestURI().getRawQuery(), r.params);
		byte[] body = ex.getRequestBody().readAllBytes();
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		if (ct != null && ct.startsWith("multipart/"))
			multipart(body, ct.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1"), r);
		else if (ct != null && ct.startsWith("application/x-www-form-urlencoded"))
			form(new String(body, StandardCharsets.UTF_8), r.params);
		String cookies = ex.getRequestHeaders().getFirst("Cookie");
		if (cookies != null)
			for (String c : cookies.split(";\\s*"))
				if (c.startsWith("JSESSIONID="))
					r.session = c.substring("JSESSIONID=".length());
		System.out.println("[stub] " + name + " " + r.params + (r.files.isEmpty() ? "" : " files " + r.files.keySet()));
		Map<String, Object> out = new LinkedHashMap<>();
		int status = 200;
		try {
			Handler h = endpoints.get(name);
			if (h == null) {
				status = 404;
				throw new Failure("接口不存在: " + name);
			}
			Object data;
			synchronized (this) {
				data = h.handle(r);
			}
			out.put("resultCode", "0");
			out.put("resultData", java.util.Collections.singletonMap("data", data));
		} catch (Failure f) {
			out.put("resultCode", "1");
			out.put("message", f.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			out.put("resultCode", "1");
			out.put("message", "服务器错误: " + e);
		}
		if (r.newSession != null)
			ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + r.newSession + "; Path=/");
		send(ex, status, "application/json; charset=UTF-8", json(out).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(data);
		}
	}

	private static void form(String s, Map<String, String> into) {
		if (s == null || s.isEmpty())
			return;
		for (String kv : s.split("&")) {
			int eq = kv.indexOf('=');
			String k = eq < 0 ? kv : kv.substring(0, eq), v = eq < 0 ? "" : kv.substring(eq + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	/** multipart/form-data: text parts as UTF-8 fields, parts with a filename as uploads. */
	private static void multipart(byte[] b, String boundary, Req r) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(b, delim, 0);
		while (pos >= 0) {
			pos += delim.length;
			if (pos + 1 < b.length && b[pos] == '-' && b[pos + 1] == '-')
				break;
			int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
			if (headEnd < 0)
				break;
			String head = new String(b, pos, headEnd - pos, StandardCharsets.UTF_8);
			int start = headEnd + 4, next = indexOf(b, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), start);
			int end = next < 0 ? b.length : next;
			byte[] content = java.util.Arrays.copyOfRange(b, start, end);
			String name = attr(head, "name"), filename = attr(head, "filename");
			if (name != null) {
				if (filename != null)
					r.files.put(name, new Upload(filename, content));
				else
					r.params.put(name, new String(content, StandardCharsets.UTF_8));
			}
			pos = next < 0 ? -1 : next + 2;
		}
	}

	private static String attr(String head, String key) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] b, byte[] what, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= b.length - what.length; i++) {
			for (int j = 0; j < what.length; j++)
				if (b[i + j] != what[j])
					continue outer;
			return i;
		}
		return -1;
	}

	// ---- JSON ----

	public static String json(Object o) {
		if (o == null)
			return "null";
		if (o instanceof Number || o instanceof Boolean)
			return o.toString();
		StringBuilder sb = new StringBuilder();
		if (o instanceof Map) {
			sb.append('{');
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				if (e.getValue() == null)
					continue;
				if (sb.length() > 1)
					sb.append(',');
				sb.append(json(String.valueOf(e.getKey()))).append(':').append(json(e.getValue()));
			}
			return sb.append('}').toString();
		}
		if (o instanceof Collection) {
			List<String> items = new ArrayList<>();
			for (Object x : (Collection<?>) o)
				items.add(json(x));
			return "[" + String.join(",", items) + "]";
		}
		sb.append('"');
		for (char c : o.toString().toCharArray()) {
			if (c == '"' || c == '\\')
				sb.append('\\').append(c);
			else if (c < 0x20)
				sb.append(String.format("\\u%04x", (int) c));
			else
				sb.append(c);
		}
		return sb.append('"').toString();
	}
}
