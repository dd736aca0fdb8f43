package com.zenbevo.notification;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the picture servers that a notification's JSON names, which can't be had: a plain file server of one
 * folder on 127.0.0.1 at a free port. fill(json) puts its address where the JSON says {pictures}. While it runs it is
 * also the run's HTTP(S) proxy, so that a picture on any other host (the samples') is asked of it and answered "not
 * found": no request leaves the machine.
 */
public class PictureServer {
	private static final String[] PROXY = {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"};
	private final HttpServer server;
	private final Path folder;
	/** The server's address, http://127.0.0.1:port. */
	public final String url;

	public PictureServer(String folder) throws IOException {
		this.folder = Paths.get(folder).toAbsolutePath().normalize();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::serve);
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort();
		String port = String.valueOf(server.getAddress().getPort());
		for (int i = 0; i < PROXY.length; i += 2) {
			System.setProperty(PROXY[i], "127.0.0.1");
			System.setProperty(PROXY[i + 1], port);
		}
	}

	/** The JSON with this server's address in place of {pictures}. */
	public String fill(String json) {
		return json.replace("{pictures}", url);
	}

	public void stop() {
		for (String key : PROXY) System.clearProperty(key);
		server.stop(0);
	}

	private void serve(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		Path file = uri.getHost() == null && uri.getPath() != null ? folder.resolve(uri.getPath().substring(1)).normalize() : null;
		byte[] body = file != null && file.startsWith(folder) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
		System.out.println("picture server " + exchange.getRequestMethod() + " " + uri + (body == null ? " not found" : " " + body.length + " bytes"));
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.getResponseHeaders().set("Content-Type", Files.probeContentType(file) == null ? "image/png" : Files.probeContentType(file));
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}
}
