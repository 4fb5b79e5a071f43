// Stands in for the app's server (AppConfig.REQUESTURL): accepts the app's POSTs on any path
// (form fields code + json, or multipart with a file part) and answers them through Backend, and
// serves the files its replies point to (GET /files/...).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public final class StubServer {

	private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile("\\bfilename=\"([^\"]*)\"");
	private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

	private final HttpServer http;
	private final ExecutorService pool;
	private final File filesDir;
	final Backend backend;

	private StubServer(int port, String seedPath) throws IOException, JSONException {
		File dir = new File(System.getProperty("stubserver.dir", "stubs/server"));
		filesDir = new File(dir, "files").getCanonicalFile();
		String seed = seedPath != null ? seedPath : System.getProperty("stubserver.seed");
		// The server binds to the loopback address only, so it can be reached just from this
		// machine. With port 0 the system picks a free port, which port() and url() then report.
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		backend = new Backend("http://127.0.0.1:" + http.getAddress().getPort() + "/", filesDir,
				seed != null ? new File(seed) : new File(dir, "seed.json"));
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stubserver");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::serve);
		http.start();
	}

	/** Starts a server on 127.0.0.1 (port 0 = a free port) with the default seed. */
	public static StubServer start(int port) {
		return start(port, null);
	}

	public static StubServer start(int port, String seedPath) {
		try {
			return new StubServer(port, seedPath);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (JSONException e) {
			throw new IllegalArgumentException("bad seed file", e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The address the app should post to (AppConfig.REQUESTURL), e.g. http://127.0.0.1:8080/. */
	public String url() {
		return backend.base;
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** The last verification code "sent by SMS" to this phone number, or null. */
	public static String lastCode(String phone) {
		return Backend.LAST_CODES.get(phone);
	}

	public static void main(String[] args) {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : null);
		System.out.println("StubServer listening on " + s.url());
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if ("POST".equals(ex.getRequestMethod()))
				post(ex);
			else if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/files/"))
				sendFile(ex, path.substring(7));
			else
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private void post(HttpExchange ex) throws IOException, JSONException {
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Map<String, String> fields = new HashMap<>();
		Map<String, Backend.Part> files = new HashMap<>();
		boolean multipart = type.toLowerCase(Locale.ROOT).startsWith("multipart/");
		if (multipart) {
			Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
			if (m.find())
				parseMultipart(body, m.group(1).trim(), fields, files);
		} else {
			for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		JSONObject req;
		try {
			req = new JSONObject(fields.getOrDefault("json", "{}"));
		} catch (JSONException e) {
			req = null;
		}
		JSONObject reply = backend.handle(fields.getOrDefault("code", ""), req, files);
		// The uploader reads only the HTTP status and the first line, so failures there are 400s.
		int status = multipart && !"0".equals(reply.optString("ReqResult")) ? 400 : 200;
		send(ex, status, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields,
			Map<String, Backend.Part> files) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] headEndMark = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
				break;
			int next = indexOf(body, delim, start);
			int headEnd = indexOf(body, headEndMark, start);
			if (next < 0 || headEnd < 0 || headEnd > next)
				break;
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
			Matcher n = NAME.matcher(head), f = FILENAME.matcher(head);
			if (n.find()) {
				if (f.find())
					files.put(n.group(1), new Backend.Part(f.group(1), data));
				else
					fields.put(n.group(1), new String(data, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++)
				if (data[i + j] != pattern[j])
					continue outer;
			return i;
		}
		return -1;
	}

	/** Serves a file under files/ (or an uploaded one), honouring "Range: bytes=N-[M]". */
	private void sendFile(HttpExchange ex, String rel) throws IOException {
		byte[] data = backend.uploads.get(rel);
		if (data == null) {
			File f = new File(filesDir, rel).getCanonicalFile();
			if (!f.getPath().startsWith(filesDir.getPath() + File.separator) || !f.isFile()) {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				return;
			}
			data = Files.readAllBytes(f.toPath());
		}
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		String range = ex.getRequestHeaders().getFirst("Range");
		Matcher m = range == null ? null : RANGE.matcher(range.trim());
		if (m == null || !m.matches() || m.group(1).isEmpty() && m.group(2).isEmpty()) {
			send(ex, 200, contentType(rel), data);
			return;
		}
		int from, to = data.length - 1;
		if (m.group(1).isEmpty()) {
			from = Math.max(0, data.length - Integer.parseInt(m.group(2)));
		} else {
			from = Integer.parseInt(m.group(1));
			if (!m.group(2).isEmpty())
				to = Math.min(to, Integer.parseInt(m.group(2)));
		}
		if (from >= data.length || from > to) {
			ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
			send(ex, 416, "text/plain", new byte[0]);
			return;
		}
		ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
		send(ex, 206, contentType(rel), Arrays.copyOfRange(data, from, to + 1));
	}

	private static String contentType(String name) {
		String n = name.toLowerCase(Locale.ROOT);
		if (n.endsWith(".pdf"))
			return "application/pdf";
		if (n.endsWith(".png"))
			return "image/png";
		if (n.endsWith(".jpg") || n.endsWith(".jpeg"))
			return "image/jpeg";
		if (n.endsWith(".html"))
			return "text/html; charset=utf-8";
		if (n.endsWith(".apk"))
			return "application/vnd.android.package-archive";
		return "application/octet-stream";
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0)
			ex.getResponseBody().write(body);
	}
}
