/*
 * Stand-in for the app's HTTP backend, which cannot be had: one in-memory server on the JDK's
 * com.sun.net.httpserver, loopback only. GETs arrive at /api?name=...; POSTs at /<path> with the
 * name in the (form or multipart) body. Each area class registers the methods its screens call.
 */
package com.zenrevo.ydcoo.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer implements HttpHandler {

	/** One server method: answers the call with the body text. */
	public interface Method {
		String answer(Call c) throws Exception;
	}

	static final Map<String, Method> GETS = new HashMap<String, Method>();
	static final Map<String, Method> POSTS = new HashMap<String, Method>();
	private static HttpServer server;
	/** "http://127.0.0.1:<port>/" once started. */
	static String base = "";

	static {
		// The areas; a later area adds its line here (a later registration of a name wins).
		AreaStart.register();
		AreaAccount.register();
		AreaActivities.register();
		AreaGroups.register();
		AreaFriends.register();
		AreaNews.register();
		AreaVenues.register();
		AreaChallenge.register();
		Store.reset();
	}

	static void get(String name, Method m) {
		GETS.put(name, m);
	}

	static void post(String name, Method m) {
		POSTS.put(name, m);
	}

	/** {"code":0,"reply":reply} */
	static String ok(Object reply) throws Exception {
		return code(0, reply);
	}

	static String code(int c, Object reply) throws Exception {
		return new JSONObject().put("code", c).put("reply", reply == null ? "" : reply).toString();
	}

	/**
	 * Starts the server on 127.0.0.1 (port 0 = a free one) unless it runs already, points the
	 * settings ydcoo.server.get/post at it and returns its port.
	 */
	public static synchronized int start(int port) {
		if (server == null) {
			try {
				server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
				server.createContext("/", new StandInServer());
				// The dispatcher thread takes its daemon flag from the starting thread, so a daemon
				// starter keeps the server from holding the JVM open after the tests.
				Thread starter = new Thread(new Runnable() {
					public void run() {
						server.start();
					}
				});
				starter.setDaemon(true);
				starter.start();
				starter.join();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		}
		System.setProperty("ydcoo.server.get", base + "api");
		System.setProperty("ydcoo.server.post", base);
		return server.getAddress().getPort();
	}

	/** Clears the state back to the seed. */
	public static void reset() {
		synchronized (Store.class) {
			Store.reset();
		}
	}

	public static void main(String[] a) throws Exception {
		System.out.println("stand-in server on port " + start(a.length > 0 ? Integer.parseInt(a[0]) : 8080));
		Thread.currentThread().join();
	}

	@Override
	public void handle(HttpExchange x) {
		int status = 200;
		byte[] out = new byte[0];
		String type = "application/json; charset=utf-8";
		String path = x.getRequestURI().getPath();
		boolean isGet = "GET".equals(x.getRequestMethod());
		try {
			byte[] body = read(x.getRequestBody());
			synchronized (Store.class) {
				if (isGet && path.startsWith("/files/")) {
					out = Store.files.get(path.substring(7));
					type = URLConnection.guessContentTypeFromName(path);
				} else if (isGet && path.equals("/update/ydcoo.apk")) {
					out = Store.seed.optString("apk").getBytes(StandardCharsets.UTF_8);
					type = "application/vnd.android.package-archive";
				} else {
					Call c = new Call();
					form(x.getRequestURI().getRawQuery(), c);
					String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
					if (ct.startsWith("multipart/form-data")) {
						multipart(body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""), c);
					} else {
						form(new String(body, StandardCharsets.ISO_8859_1), c);
					}
					String name = c.p("name");
					Method m = (isGet ? GETS : POSTS).get(name);
					if (m == null) {
						System.err.println("stand-in server: no method " + name);
						out = null;
					} else {
						out = m.answer(c).getBytes(StandardCharsets.UTF_8);
					}
				}
			}
			if (out == null) {
				status = 404;
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
		}
		try {
			if (status != 200 || out == null) {
				out = new byte[0];
			}
			if (type != null) {
				x.getResponseHeaders().set("Content-Type", type);
			}
			x.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
			OutputStream os = x.getResponseBody();
			os.write(out);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			bytes.write(buf, 0, n);
		}
		return bytes.toByteArray();
	}

	/** Reads a=1&b=2 (URL-encoded UTF-8) into the call's params. */
	private static void form(String s, Call c) throws Exception {
		if (s == null) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				c.params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
	private static final Pattern CHARSET = Pattern.compile("charset=([\\w-]+)");

	/**
	 * Splits a multipart/form-data body on its boundary. A part with a file name or a content type
	 * other than text goes to the files, the others to the params.
	 */
	private static void multipart(byte[] body, String boundary, Call c) throws Exception {
		byte[] b = new byte[body.length + 2];
		b[0] = '\r';
		b[1] = '\n';
		System.arraycopy(body, 0, b, 2, body.length);
		byte[] sep = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int at = find(b, sep, 0);
		while (at >= 0 && at + sep.length + 2 <= b.length && b[at + sep.length] != '-') {
			int start = at + sep.length + 2;
			int next = find(b, sep, start);
			int split = find(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (next < 0 || split < 0 || split > next) {
				break;
			}
			String head = new String(b, start, split - start, StandardCharsets.ISO_8859_1);
			byte[] content = new byte[next - split - 4];
			System.arraycopy(b, split + 4, content, 0, content.length);
			Matcher name = NAME.matcher(head);
			if (name.find()) {
				String lower = head.toLowerCase();
				if (lower.contains("filename=") || (lower.contains("content-type:") && !lower.contains("text/plain"))) {
					c.files.put(name.group(1), content);
				} else {
					Matcher cs = CHARSET.matcher(head);
					c.params.put(name.group(1), new String(content, cs.find() ? cs.group(1) : "UTF-8"));
				}
			}
			at = next;
		}
	}

	private static int find(byte[] b, byte[] what, int from) {
		outer: for (int i = from; i <= b.length - what.length; i++) {
			for (int j = 0; j < what.length; j++) {
				if (b[i + j] != what[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
