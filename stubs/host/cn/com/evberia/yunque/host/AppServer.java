/*
 * Stand-in for the app's servers (host code of the tests and of the start, not part of the app).
 * One HttpServer on port 80 of the address that the app's host names resolve to (stubs/host/hosts),
 * and one HttpsServer on port 443 of it with the same handlers, one handler per path that the app calls.
 * The https certificate is made at start for the host names of the app's https URLs and is trusted by
 * this JVM (default SSLContext and trust store), so the app's clients verify it as they would a real one. The area classes (*Endpoints) register their paths and
 * keep their state; this class parses requests and holds the accounts that every area signs with.
 */
package cn.com.evberia.yunque.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class AppServer {

	/** The host names of the app's https URLs, which the certificate names. */
	static final String[] HTTPS_HOSTS = { "www.sms-gateway.example", "www.service.example",
			"www.contactsync.example", "www.upload.example", "www.contacts-backup.example", "www.app.example" };

	/** The salt that utils.QuerySigner signs with. */
	public static final String SALT = "SIGNATURE_SALT_PLACEHOLDER";

	/** One request as the handlers see it. */
	public static final class Request {
		public String method;
		public String host;
		public String path;
		/** Query, url-encoded form and multipart text parts, in that order. */
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		/** Multipart file parts: part name → (file name, bytes). */
		public final Map<String, Upload> files = new LinkedHashMap<String, Upload>();
		public byte[] body;

		public String get(String name) {
			return params.get(name);
		}

		public String get(String name, String fallback) {
			String v = params.get(name);
			return v == null ? fallback : v;
		}

		/** The signed account of this request (param userid and key), or null when the key does not verify. */
		public Account signedAccount(AppServer server) {
			return server.verify(get("userid", get("uid")), get("key"));
		}
	}

	public static final class Upload {
		public String fileName;
		public String contentType;
		public byte[] data;
	}

	/** What a handler answers. */
	public static final class Response {
		public int status = 200;
		public String contentType = "text/html; charset=utf-8";
		public byte[] body = new byte[0];

		public static Response text(String text) {
			Response r = new Response();
			r.body = text.getBytes(StandardCharsets.UTF_8);
			return r;
		}

		public static Response xml(String xml) {
			Response r = text(xml);
			r.contentType = "text/xml; charset=utf-8";
			return r;
		}

		public static Response bytes(byte[] data, String type) {
			Response r = new Response();
			r.body = data;
			r.contentType = type;
			return r;
		}

		public static Response status(int status) {
			Response r = new Response();
			r.status = status;
			return r;
		}
	}

	public interface Endpoint {
		Response handle(Request request) throws Exception;
	}

	/** An account of the stand-in: a mobile number (or e-mail) and the password hash the app keeps. */
	public static final class Account {
		public int id;
		public String username;
		public String passwordHash;
		public final Map<String, String> profile = new ConcurrentHashMap<String, String>();
	}

	private static AppServer instance;

	private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<String, Endpoint>();
	private final Map<Integer, Account> accounts = new ConcurrentHashMap<Integer, Account>();
	/** Every request served, for tests to read. */
	public final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
	private int nextAccountId = 500001;
	private InetAddress address;
	private HttpServer http;
	private HttpsServer https;
	private HttpServer[] servers;

	/**
	 * The running stand-in; the first call starts it and lets every area register its paths. The ports
	 * belong to one stand-in per JVM: one started in another Robolectric sandbox takes them over, and
	 * this sandbox's next call starts its own again.
	 */
	public static synchronized AppServer get() {
		if (instance == null || System.getProperties().get(AppServer.class.getName()) != instance.servers) {
			AppServer server = new AppServer();
			server.start();
			instance = server;
		}
		return instance;
	}

	private void start() {
		try {
			address = InetAddress.getByName("www.app.example");
			// a stand-in of an earlier Robolectric sandbox in this JVM gives its ports up first
			Object earlier = System.getProperties().get(AppServer.class.getName());
			if (earlier instanceof HttpServer[]) {
				for (HttpServer server : (HttpServer[]) earlier) {
					server.stop(0);
				}
			}
			http = HttpServer.create(new InetSocketAddress(address, 80), 50);
			http.createContext("/", this::serve);
			http.setExecutor(Executors.newCachedThreadPool());
			http.start();
			https = HttpsServer.create(new InetSocketAddress(address, 443), 50);
			https.setHttpsConfigurator(new HttpsConfigurator(tls()));
			https.createContext("/", this::serve);
			https.setExecutor(Executors.newCachedThreadPool());
			https.start();
			servers = new HttpServer[] { http, https };
			System.getProperties().put(AppServer.class.getName(), servers);
		} catch (Exception e) {
			throw new IllegalStateException("server stand-in cannot start on " + address + ":80 and :443", e);
		}
		CoreEndpoints.register(this);
		ContactEndpoints.register(this);
		DialSmsEndpoints.register(this);
		CloudEndpoints.register(this);
		AccountEndpoints.register(this);
		ToolsEndpoints.register(this);
	}

	/**
	 * A key and certificate for HTTPS_HOSTS made by the JDK's keytool, and a TLS context holding them
	 * that becomes this JVM's default; the JDK's trusted certificates plus this one become the trust store.
	 */
	private static SSLContext tls() throws Exception {
		File dir = Files.createTempDirectory("appserver-tls").toFile();
		File keys = new File(dir, "keys.p12");
		File trusted = new File(dir, "trusted.p12");
		char[] password = "appserver".toCharArray();
		StringBuilder names = new StringBuilder("SAN=");
		for (String host : HTTPS_HOSTS) {
			names.append(names.length() > 4 ? "," : "").append("dns:").append(host);
		}
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-alias", "appserver", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
				"-dname", "CN=" + HTTPS_HOSTS[0], "-ext", names.toString(), "-storetype", "PKCS12",
				"-keystore", keys.getPath(), "-storepass", "appserver", "-keypass", "appserver")
				.redirectErrorStream(true).start();
		String output = new String(readAll(keytool.getInputStream()), StandardCharsets.UTF_8);
		if (keytool.waitFor() != 0) {
			throw new IOException("keytool: " + output);
		}
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(keys)) {
			keyStore.load(in, password);
		}
		KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
		try (FileInputStream in = new FileInputStream(System.getProperty("java.home") + "/lib/security/cacerts")) {
			trustStore.load(in, null);
		}
		trustStore.setCertificateEntry("appserver", keyStore.getCertificate("appserver"));
		try (FileOutputStream out = new FileOutputStream(trusted)) {
			trustStore.store(out, password);
		}
		System.setProperty("javax.net.ssl.trustStore", trusted.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", "appserver");
		System.setProperty("javax.net.ssl.trustStoreType", KeyStore.getDefaultType());
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, password);
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(trustStore);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		SSLContext.setDefault(context);
		HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
		return context;
	}

	/** The address the stand-in listens on (the one the hosts file gives). */
	public InetAddress address() {
		return address;
	}

	/** Registers a handler for a path such as "/bqv2/getmyfilesv2.php", whatever the host. */
	public void on(String path, Endpoint endpoint) {
		endpoints.put(path, endpoint);
	}

	/** The last request served on a path, or null. */
	public Request last(String path) {
		synchronized (requests) {
			for (int i = requests.size() - 1; i >= 0; i--) {
				if (requests.get(i).path.equals(path)) {
					return requests.get(i);
				}
			}
		}
		return null;
	}

	// ---- accounts

	public synchronized Account createAccount(String username, String passwordHash) {
		Account account = new Account();
		account.id = nextAccountId++;
		account.username = username;
		account.passwordHash = passwordHash;
		accounts.put(account.id, account);
		return account;
	}

	public Account account(int id) {
		return accounts.get(id);
	}

	public Account accountByName(String username) {
		for (Account a : accounts.values()) {
			if (a.username != null && a.username.equals(username)) {
				return a;
			}
		}
		return null;
	}

	/**
	 * Checks a key made by QuerySigner.buildAuthQuery for the account userid: the signature is
	 * digest(userid + salt + time + password hash) with the hex-coded time put in at the day of month.
	 */
	public Account verify(String userid, String key) {
		if (userid == null || key == null) {
			return null;
		}
		Account account;
		try {
			account = accounts.get(Integer.parseInt(userid.trim()));
		} catch (NumberFormatException e) {
			return null;
		}
		if (account == null) {
			return null;
		}
		String time = signedTime(key, String.valueOf(account.id), SALT, account.passwordHash);
		return time == null ? null : account;
	}

	/** Checks a key made by QuerySigner.buildSimpleQuery (no account). */
	public boolean verifySimple(String key) {
		return key != null && signedTime(key, "", SALT, "") != null;
	}

	/** Checks a key made by QuerySigner.buildQuery(user, password). */
	public boolean verifyQuery(String key, String user, String password) {
		return key != null && signedTime(key, user, SALT, password) != null;
	}

	private static String signedTime(String key, String user, String salt, String password) {
		int amp = key.indexOf('&');
		String k = amp < 0 ? key : key.substring(0, amp);
		int etcLength = k.length() - 32;
		if (etcLength <= 0) {
			return null;
		}
		for (int p = 1; p <= 31 && p + etcLength <= k.length(); p++) {
			try {
				long etc = Long.parseLong(k.substring(p, p + etcLength), 16);
				if ((etc + 123123) % 121 != 0) {
					continue;
				}
				String time = String.valueOf((etc + 123123) / 121);
				if (time.length() != 14 || Integer.parseInt(time.substring(6, 8)) != p) {
					continue;
				}
				String signature = k.substring(0, p) + k.substring(p + etcLength);
				if (signature.equalsIgnoreCase(md5(user + salt + time + password))) {
					return time;
				}
			} catch (NumberFormatException e) {
				// not this position
			}
		}
		return null;
	}

	public static String md5(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- HTTP

	private void serve(HttpExchange exchange) throws IOException {
		Response response;
		Request request = new Request();
		try {
			request.method = exchange.getRequestMethod();
			request.host = exchange.getRequestHeaders().getFirst("Host");
			request.path = exchange.getRequestURI().getPath();
			request.body = readAll(exchange.getRequestBody());
			parseForm(exchange.getRequestURI().getRawQuery(), request.params);
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				parseMultipart(type, request);
			} else if (request.body.length > 0 && (type == null || type.startsWith("application/x-www-form-urlencoded"))) {
				parseForm(new String(request.body, StandardCharsets.ISO_8859_1), request.params);
			}
			requests.add(request);
			Endpoint endpoint = endpoints.get(request.path);
			response = endpoint == null ? Response.status(404) : endpoint.handle(request);
		} catch (Exception e) {
			e.printStackTrace();
			response = Response.status(500);
		}
		exchange.getResponseHeaders().set("Content-Type", response.contentType);
		// utils.MultipartUploader reads the answer's first line until the connection ends
		exchange.getResponseHeaders().set("Connection", "close");
		exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(response.body);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void parseForm(String raw, Map<String, String> into) {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			} catch (Exception e) {
				into.put(name, value);
			}
		}
	}

	private static void parseMultipart(String type, Request request) throws IOException {
		// the boundary parameter ends at the next one (httpmime adds "; charset=...")
		String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
		byte[] body = request.body;
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2; // CRLF
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headersEnd < 0) {
				break;
			}
			String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
			int next = indexOf(body, delimiter, headersEnd + 4);
			if (next < 0) {
				break;
			}
			int end = next - 2; // CRLF before the delimiter
			byte[] data = new byte[Math.max(0, end - headersEnd - 4)];
			System.arraycopy(body, headersEnd + 4, data, 0, data.length);
			String name = headerParam(headers, "name");
			String fileName = headerParam(headers, "filename");
			if (fileName != null) {
				Upload upload = new Upload();
				upload.fileName = URLDecoder.decode(fileName, "UTF-8");
				upload.data = data;
				for (String line : headers.split("\r\n")) {
					if (line.toLowerCase().startsWith("content-type:")) {
						upload.contentType = line.substring(13).trim();
					}
				}
				request.files.put(name, upload);
			} else if (name != null) {
				request.params.put(name, new String(data, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static String headerParam(String headers, String name) {
		for (String part : headers.split("[;\r\n]")) {
			String p = part.trim();
			if (p.startsWith(name + "=")) {
				return p.substring(name.length() + 1).replace("\"", "");
			}
		}
		return null;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
