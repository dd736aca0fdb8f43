package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the avatar server (the game's server, not rebuilt), on 127.0.0.1 at a free port: it takes the
 * multipart POST of DownloadAsyncTask and answers with the picture of the moLo id in its "filename" field, with its
 * length, or 404 for an id it has no picture of. The pictures are files that the script or test names.
 */
public class AvatarServer {
	private static final Pattern FILENAME = Pattern.compile("name=\"filename\"\\r\\n(?:[^\\r\\n]+\\r\\n)*\\r\\n([^\\r\\n]*)");
	private final HttpServer server;
	private final Map<String, byte[]> pictures = new HashMap<>();

	public AvatarServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** The address that StaticValue.avatarUrl is set to. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/mongo/download.php";
	}

	public void picture(String moloId, String file) throws IOException {
		pictures.put(moloId, Files.readAllBytes(Paths.get(file)));
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Matcher m = FILENAME.matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
		String id = m.find() ? m.group(1) : null;
		byte[] picture = pictures.get(id);
		System.out.println("avatar server: " + id + (picture == null ? " not found" : ""));
		exchange.sendResponseHeaders(picture == null ? 404 : 200, picture == null ? -1 : picture.length);
		try (OutputStream out = exchange.getResponseBody()) {
			if (picture != null) out.write(picture);
		}
	}
}
