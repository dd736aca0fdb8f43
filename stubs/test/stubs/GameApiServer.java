package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game-API server (the game's server, which is not rebuilt), on 127.0.0.1 at a free port. It takes
 * the body that ServerRequestThread posts, "command/token/arguments/sign", checks the sign (the MD5 of the request
 * without its slashes and the user's moLo key) and answers "1/value" or "0/code" from its own data, which the script
 * or test gives: 102 a bad sign, 103 an unknown token, 104 an unknown user, 105 already a friend.
 */
public class GameApiServer {
	private final HttpServer server;
	/** Each user by id: {id, name, token, moloKey}. */
	private final Map<String, String[]> users = new LinkedHashMap<>();
	private final Map<String, List<String>> friends = new LinkedHashMap<>();

	public GameApiServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** The address that IxraRenAPI.serverUrl is set to. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
	}

	/** Where the users' pictures are (IxraRenAPI.picUrl). */
	public String picUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/pic/";
	}

	public void user(String id, String name, String token, String moloKey) {
		users.put(id, new String[]{id, name, token, moloKey});
		friends.put(id, new ArrayList<>());
	}

	public void friends(String id, String other) {
		friends.get(id).add(other);
		friends.get(other).add(id);
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String reply;
		try {
			reply = answer(body);
		} catch (Exception e) {
			reply = "0";
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private String answer(String body) throws Exception {
		int at = body.lastIndexOf('/');
		String request = body.substring(0, Math.max(at, 0));
		String[] words = request.split("/", 2);
		String command = words[0];
		String[] args = words.length < 2 ? new String[]{""} : words[1].split("/", command.equals("sendmessage") ? 3 : -1);
		String[] me = null;
		for (String[] user : users.values()) if (user[2].equals(args[0])) me = user;
		if (me == null) return "0/103";
		if (!sign(request.replace("/", ""), me[3]).equals(body.substring(at + 1))) return "0/102";
		List<String> mine = friends.get(me[0]);
		switch (command) {
			case "friendlist":
				JSONArray list = new JSONArray();
				int start = Integer.parseInt(args[1]), end = Math.min(mine.size(), start + Integer.parseInt(args[2]));
				for (int i = start; i < end; i++) {
					String[] friend = users.get(mine.get(i));
					list.put(new JSONObject().put("id", friend[0]).put("name", friend[1]).put("pic", picUrl() + friend[0] + ".png"));
				}
				return "1/" + list;
			case "sendmessage":
				if (!mine.contains(args[1])) return "0/104";
				System.out.println("game-API server: " + me[0] + " to " + args[1] + ": " + args[2]);
				return "1/sent";
			case "addfriend":
				if (!users.containsKey(args[1])) return "0/104";
				if (mine.contains(args[1])) return "0/105";
				friends(me[0], args[1]);
				return "1/added";
			case "checklogin":
				return "1/" + me[1];
		}
		return "0";
	}

	private static String sign(String data, String key) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest((data + key).getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, digest));
	}
}
