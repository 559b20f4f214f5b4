/*
 * A small stand-in for the fitting-room API server (Contants.URL), which cannot be had here.
 * Run from the project root: java stubs/ApiStub.java [port]  (default 18176, on 127.0.0.1).
 * POST /ashx/common.ashx?action=getchannellistbypid, form pid: the rows of types.tsv under that pid.
 * POST /ashx/common.ashx?action=getyifulistbytypeid, form typeid: the rows of clothes.tsv under it.
 * Answers {"status":1,"results":[...]}, or {"status":0} when the number is missing or not a number.
 * GET of any other path serves that file from stubs/ (the pictures that img_url names).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

public class ApiStub {
	static final Path DIR = Path.of("stubs").toAbsolutePath();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18176;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/ashx/common.ashx", ApiStub::action);
		server.createContext("/", ApiStub::file);
		server.start();
		System.out.println("API stub on http://127.0.0.1:" + port);
	}

	static void action(HttpExchange ex) throws IOException {
		Map<String, String> form = form(ex.getRequestURI().getRawQuery());
		form.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		String action = form.getOrDefault("action", "");
		if (action.equals("getchannellistbypid")) {
			send(ex, 200, list("types.tsv", form.get("pid")).getBytes(StandardCharsets.UTF_8));
		} else if (action.equals("getyifulistbytypeid")) {
			send(ex, 200, list("clothes.tsv", form.get("typeid")).getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 404, new byte[0]);
		}
	}

	/** The rows whose first column is key, each as an object of the header's other columns. */
	static String list(String file, String key) throws IOException {
		if (key == null || !key.matches("\\d{1,18}")) {
			return "{\"status\":0}";
		}
		List<String> lines = Files.readAllLines(DIR.resolve(file));
		String[] names = lines.get(0).split("\t");
		StringJoiner results = new StringJoiner(",", "{\"status\":1,\"results\":[", "]}");
		for (String line : lines.subList(1, lines.size())) {
			String[] cells = line.split("\t");
			if (Long.parseLong(cells[0]) != Long.parseLong(key)) {
				continue;
			}
			StringJoiner row = new StringJoiner(",", "{", "}");
			for (int i = 1; i < names.length; i++) {
				String value = cells[i].matches("\\d+") ? cells[i] : "\"" + cells[i].replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
				row.add("\"" + names[i] + "\":" + value);
			}
			results.add(row.toString());
		}
		return results.toString();
	}

	static Map<String, String> form(String text) {
		Map<String, String> map = new HashMap<>();
		for (String pair : text == null ? new String[0] : text.split("&")) {
			String[] kv = pair.split("=", 2);
			map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		return map;
	}

	static void file(HttpExchange ex) throws IOException {
		Path path = DIR.resolve(ex.getRequestURI().getPath().substring(1)).normalize();
		if (!path.startsWith(DIR) || !Files.isRegularFile(path)) {
			send(ex, 404, new byte[0]);
		} else {
			ex.getResponseHeaders().set("Content-Type", path.toString().endsWith(".png") ? "image/png" : "text/plain");
			send(ex, 200, Files.readAllBytes(path));
		}
	}

	static void send(HttpExchange ex, int code, byte[] body) throws IOException {
		if (ex.getResponseHeaders().isEmpty()) {
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		}
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
