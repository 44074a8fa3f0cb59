// Stand-in for the two outside servers the app calls: the address probe (GET http://api.ipify.org/
// answers the caller's address) and the page-file host (GET https://drive.google.com/uc?export=
// download&id=ID serves the file named ID from the data folder). Settings (system properties):
// stub.data (data folder, default stubs/data), stub.keystore (PKCS12 key for HTTPS, password
// changeit, made by aapt.sh), stub.http.port (80), stub.https.port (443). The app's JVM maps both
// host names to 127.0.0.1 with -Djdk.net.hosts.file=stubs/hosts and trusts the key with
// -Djavax.net.ssl.trustStore.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
	
	private static HttpServer http;
	private static HttpsServer https;
	
	public static synchronized void start() throws Exception {
		if (http != null) {
			return;
		}
		char[] _password = "changeit".toCharArray();
		KeyStore _keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream _in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-keys/server.p12"))) {
			_keys.load(_in, _password);
		}
		KeyManagerFactory _factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		_factory.init(_keys, _password);
		SSLContext _ssl = SSLContext.getInstance("TLS");
		_ssl.init(_factory.getKeyManagers(), null, null);
		HttpHandler _handler = new HttpHandler() {
			@Override
			public void handle(HttpExchange _exchange) throws IOException {
				answer(_exchange);
			}
		};
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("stub.http.port", 80)), 0);
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("stub.https.port", 443)), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(_ssl));
		http.createContext("/", _handler);
		https.createContext("/", _handler);
		http.start();
		https.start();
	}
	
	public static synchronized void stop() {
		if (http != null) {
			http.stop(0);
			https.stop(0);
			http = null;
			https = null;
		}
	}
	
	private static void answer(HttpExchange _exchange) throws IOException {
		String _path = _exchange.getRequestURI().getPath();
		String _query = _exchange.getRequestURI().getQuery();
		byte[] _body = null;
		if (_path.equals("/")) {
			// Answers the connecting address, here usually the loopback one, where the real probe
			// answers the caller's public address.
			_body = _exchange.getRemoteAddress().getAddress().getHostAddress().getBytes(StandardCharsets.UTF_8);
		} else if (_path.equals("/uc") && _query != null) {
			for (String _pair : _query.split("&")) {
				if (_pair.startsWith("id=")) {
					File _file = new File(System.getProperty("stub.data", "stubs/data"), _pair.substring(3));
					if (_file.isFile()) {
						_body = Files.readAllBytes(_file.toPath());
					}
				}
			}
		}
		if (_body == null) {
			_body = "Not Found".getBytes(StandardCharsets.UTF_8);
			_exchange.sendResponseHeaders(404, _body.length);
		} else {
			_exchange.sendResponseHeaders(200, _body.length);
		}
		try (OutputStream _out = _exchange.getResponseBody()) {
			_out.write(_body);
		}
	}
}
