/*
 * Stand-in for the Aliyun OSS server: an HTTPS object store on 127.0.0.1:443 that keeps what PUT
 * sends and answers HEAD and GET (with Range) from it. It checks no signatures.
 */
package ossserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class OssServer {
	private final Map<String, byte[]> objects = new ConcurrentHashMap<String, byte[]>();
	private final AtomicLong requests = new AtomicLong();
	private final String keyStorePath;
	private final char[] password;
	private HttpsServer server;

	/** keyStorePath: a key store holding the certificate for *.oss-cn-beijing.aliyuncs.com. */
	public OssServer(String keyStorePath, String password) {
		this.keyStorePath = keyStorePath;
		this.password = password.toCharArray();
	}

	public void start() throws Exception {
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keyStorePath)) {
			keyStore.load(in, password);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(context));
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String method = exchange.getRequestMethod();
			// The bucket is the first label of the virtual host name.
			String key = exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI().getPath();
			Headers headers = exchange.getResponseHeaders();
			headers.set("x-oss-request-id", String.format("%024X", requests.incrementAndGet()));
			if (method.equals("PUT")) {
				byte[] data = exchange.getRequestBody().readAllBytes();
				objects.put(key, data);
				headers.set("ETag", etag(data));
				exchange.sendResponseHeaders(200, -1);
				return;
			}
			byte[] data = objects.get(key);
			if (data == null) {
				notFound(exchange, method, exchange.getRequestURI().getPath().substring(1));
				return;
			}
			headers.set("ETag", etag(data));
			headers.set("Content-Type", "application/octet-stream");
			if (method.equals("HEAD")) {
				headers.set("Content-Length", String.valueOf(data.length));
				exchange.sendResponseHeaders(200, -1);
				return;
			}
			String range = exchange.getRequestHeaders().getFirst("Range");
			if (range == null) {
				exchange.sendResponseHeaders(200, data.length == 0 ? -1 : data.length);
				exchange.getResponseBody().write(data);
				return;
			}
			// Only a single range of the form bytes=from- or bytes=from-to is read here. A suffix
			// range such as bytes=-100, or a list such as bytes=0-9,20-29, both of which HTTP
			// allows, makes parseInt throw instead of being served.
			String[] ends = range.substring("bytes=".length()).split("-", -1);
			int from = Integer.parseInt(ends[0]);
			int to = ends[1].isEmpty() ? data.length - 1 : Math.min(Integer.parseInt(ends[1]), data.length - 1);
			headers.set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
			exchange.sendResponseHeaders(206, to - from + 1);
			exchange.getResponseBody().write(Arrays.copyOfRange(data, from, to + 1));
		} finally {
			exchange.close();
		}
	}

	private static void notFound(HttpExchange exchange, String method, String objectKey) throws IOException {
		if (method.equals("HEAD")) {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n"
				+ "  <Code>NoSuchKey</Code>\n  <Message>The specified key does not exist.</Message>\n"
				+ "  <RequestId>" + exchange.getResponseHeaders().getFirst("x-oss-request-id") + "</RequestId>\n"
				+ "  <HostId>" + exchange.getRequestHeaders().getFirst("Host") + "</HostId>\n"
				+ "  <Key>" + objectKey + "</Key>\n</Error>\n").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/xml");
		exchange.sendResponseHeaders(404, body.length);
		exchange.getResponseBody().write(body);
	}

	private static String etag(byte[] data) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(data);
			return "\"" + String.format("%032X", new BigInteger(1, md5)) + "\"";
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
