// Stand-in for the Twitter REST API (version 1) that twitter4j 2.2.6 talks to. It serves
// statuses/user_timeline.json from a statuses data file, re-read on each request, and each
// user's profile image, and refuses requests past its hourly rate limit as the API does.
package twitterapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import twitter4j.internal.org.json.JSONArray;
import twitter4j.internal.org.json.JSONException;
import twitter4j.internal.org.json.JSONObject;

public final class TwitterApiServer {
	private static final long WINDOW_MILLIS = 60 * 60 * 1000L;

	private final File statuses;
	private final HttpServer server;
	private final String address;
	private int limit;
	private long windowStart = 0;
	private int requests = 0;

	public TwitterApiServer(File statuses) throws IOException {
		this(statuses, 150);
	}

	// Starts serving on 127.0.0.1, on a free port; limit is the number of requests an hour
	public TwitterApiServer(File statuses, int limit) throws IOException {
		this.statuses = statuses;
		this.limit = limit;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		address = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		server.createContext("/1/statuses/user_timeline.json", this::userTimeline);
		server.createContext("/images/", this::profileImage);
		server.start();
	}

	// The value for the twitter4j.restBaseURL setting
	public String restBaseUrl() {
		return address + "1/";
	}

	public synchronized void setLimit(int limit) {
		this.limit = limit;
	}

	// Requests made in the current window, refused ones included
	public synchronized int requestCount() {
		return requests;
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized boolean withinLimit(HttpExchange exchange) {
		final long now = System.currentTimeMillis();
		if (now - windowStart >= WINDOW_MILLIS) {
			windowStart = now;
			requests = 0;
		}
		requests++;
		if (requests <= limit) {
			return true;
		}
		// In this stub, X-RateLimit headers go only on refused requests, while the Twitter API
		// sent them with each response.
		exchange.getResponseHeaders().add("X-RateLimit-Limit", String.valueOf(limit));
		exchange.getResponseHeaders().add("X-RateLimit-Remaining", "0");
		exchange.getResponseHeaders().add("X-RateLimit-Reset", String.valueOf((windowStart + WINDOW_MILLIS) / 1000));
		return false;
	}

	private void userTimeline(HttpExchange exchange) throws IOException {
		final String path = exchange.getRequestURI().getPath();
		if (!withinLimit(exchange)) {
			send(exchange, 400, "application/json", "{\"error\":\"Rate limit exceeded. Clients may not make more than "
					+ limit + " requests per hour.\",\"request\":\"" + path + "\"}");
			return;
		}
		final Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
		final String screenName = query.get("screen_name");
		final long sinceId = Long.parseLong(query.getOrDefault("since_id", "0"));
		final long maxId = Long.parseLong(query.getOrDefault("max_id", String.valueOf(Long.MAX_VALUE)));
		// count has no upper bound in this stub, unlike the Twitter API, which capped
		// user_timeline at 200 statuses per request.
		final int count = Integer.parseInt(query.getOrDefault("count", "20"));
		try {
			final JSONArray all = new JSONArray(new String(Files.readAllBytes(statuses.toPath()), StandardCharsets.UTF_8));
			final List<JSONObject> found = new ArrayList<>();
			for (int i = 0; i < all.length(); i++) {
				final JSONObject status = all.getJSONObject(i);
				final JSONObject user = status.getJSONObject("user");
				final long id = status.getLong("id");
				if (user.getString("screen_name").equalsIgnoreCase(screenName) && (id > sinceId) && (id <= maxId)) {
					user.put("profile_image_url", address + "images/" + user.getString("screen_name") + ".png");
					found.add(status);
				}
			}
			found.sort(Comparator.comparingLong((JSONObject status) -> status.optLong("id")).reversed());
			send(exchange, 200, "application/json", new JSONArray(found.subList(0, Math.min(count, found.size()))).toString());
		} catch (JSONException ex) {
			send(exchange, 500, "application/json", "{\"error\":\"Bad statuses data file\",\"request\":\"" + path + "\"}");
		}
	}

	// A blank placeholder image, whoever the user is
	private void profileImage(HttpExchange exchange) throws IOException {
		final BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		final Graphics graphics = image.getGraphics();
		graphics.setColor(Color.LIGHT_GRAY);
		graphics.fillRect(0, 0, 48, 48);
		graphics.dispose();
		final ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		send(exchange, 200, "image/png", png.toByteArray());
	}

	private static Map<String, String> parseQuery(String rawQuery) {
		final Map<String, String> query = new HashMap<>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				final int equals = pair.indexOf('=');
				if (equals > 0) {
					query.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
							URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return query;
	}

	private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
		send(exchange, code, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().add("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		final OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
