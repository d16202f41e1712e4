package com.talritor.sgdlz;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the game's server, which is not rebuilt here: the JDK's HTTP server at the address
 * it is given. POST /upload stores the picture in "pic" (base64) and answers the stored file's
 * path; /xianshi/list answers the gift list it was started with; /xianshi/order keeps the order
 * request's parameters and answers a new order as {"order_sn": ...}.
 */
public class GameServer {

	/** The parameters of each order request, in order. */
	public final List<Map<String, String>> orders = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private final HttpServer server;
	private final File pictures;

	public GameServer(String base, final String gifts) throws IOException {
		URI uri = URI.create(base);
		pictures = Files.createTempDirectory("pictures").toFile();
		server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		server.createContext("/upload", exchange -> {
			Map<String, String> form = form(exchange);
			File picture = new File(pictures, form.get("uid") + "_" + UUID.randomUUID() + ".png");
			Files.write(picture.toPath(), Base64.getDecoder().decode(form.get("pic")));
			answer(exchange, picture.getPath());
		});
		server.createContext("/xianshi/list", exchange -> answer(exchange, gifts));
		server.createContext("/xianshi/order", exchange -> {
			orders.add(form(exchange));
			answer(exchange, "{\"order_sn\":\"" + UUID.randomUUID() + "\"}");
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private static void answer(HttpExchange exchange, String text) throws IOException {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
