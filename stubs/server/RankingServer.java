/*
 * Stand-in for the ranking server, which can't be had here: a small program on the JDK's own
 * HTTP server that answers GET .../get_ranking.rs from a data file of scores, one
 * "name,country,points,yyyy-MM-dd HH:mm:ss" a line.
 *
 * Run: java stubs/server/RankingServer.java PORT stubs/server/ranking.csv
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankingServer {
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	public static void main(String[] args) throws IOException {
		List<String[]> scores = new ArrayList<>();
		for (String line : Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8)) {
			if (!line.isBlank()) scores.add(line.split(",", 4));
		}
		scores.sort(Comparator.comparingDouble((String[] s) -> Double.parseDouble(s[2])).reversed());
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> answer(exchange, scores));
		server.start();
		System.out.println("Ranking server on port " + server.getAddress().getPort());
	}

	static void answer(HttpExchange exchange, List<String[]> scores) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
		}
		LocalDateTime now = LocalDateTime.now();
		Map<String, LocalDateTime> since = Map.of("today", LocalDate.now().atStartOfDay(),
				"weekly", now.minusWeeks(1), "monthly", now.minusMonths(1), "all", LocalDateTime.MIN);
		String country = query.getOrDefault("country_code", "world");
		if (!exchange.getRequestURI().getPath().endsWith("/get_ranking.rs") || !since.containsKey(query.get("category"))) {
			send(exchange, 404, "{}");
			return;
		}
		StringBuilder list = new StringBuilder();
		int selfRank = -1, rank = 0;
		for (String[] s : scores) {
			if (!country.equals("world") && !country.equals(s[1])) continue;
			if (LocalDateTime.parse(s[3], TIME).isBefore(since.get(query.get("category")))) continue;
			rank++;
			if (selfRank == -1 && s[0].equals(query.get("user_name"))) selfRank = rank;
			list.append(rank > 1 ? "," : "").append("{\"userName\":").append(quote(s[0]))
					.append(",\"userPoint\":").append(s[2]).append(",\"insertTime\":").append(quote(s[3]))
					.append(",\"countryCode\":").append(quote(s[1])).append('}');
		}
		send(exchange, 200, "{\"self_rank\":" + selfRank + ",\"list_rank\":[" + list + "]}");
	}

	static String quote(String text) {
		return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
	}

	static void send(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
