package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the registration server, which cannot be had: a small HTTP server on 127.0.0.1
 * that answers TKB_Retriever as that server answers a device that is not registered.
 * - GET /          the answer page, naming the registration lists between {[KF]} tags;
 * - GET /reglist_x a registration list page: there are none, so "Error (404)";
 * - POST /register the request (form fields id, note, count, tag): recorded, then refused with
 *                  403: this server knows no registered S/N, so it accepts none.
 * Start: java -cp target/classes standin.RegistrationServer [port]   (port 9420 by default)
 */
public class RegistrationServer
{
	private final HttpServer server;
	private final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	
	public RegistrationServer(int port) throws IOException
	{
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
	}
	
	public int getPort() { return server.getAddress().getPort(); }
	public void start() { server.start(); }
	public void stop() { server.stop(0); }
	
	/** Every request received: method, path and the form fields. */
	public List<Map<String, String>> getRequests() { return new ArrayList<Map<String, String>>(requests); }
	
	private void handle(HttpExchange ex) throws IOException
	{
		Map<String, String> req = new LinkedHashMap<String, String>();
		req.put("method", ex.getRequestMethod());
		req.put("path", ex.getRequestURI().getPath());
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) req.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		requests.add(req);
		System.out.println("registration stand-in: " + req);
		
		String path = req.get("path");
		if (path.equals("/") && req.get("method").equals("GET")) {
			reply(ex, 200, "TKB9420 registration server\n{[KF]}reglist{[KF]}\n");
		} else if (path.equals("/register") && req.get("method").equals("POST")) {
			reply(ex, 403, "Refused: S/N [" + req.get("id") + "] is not registered\n");
		} else {
			reply(ex, 404, "Error (404) " + path + " not found\n");
		}
	}
	
	private static void reply(HttpExchange ex, int status, String text) throws IOException
	{
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
	}
	
	public static void main(String[] args) throws IOException
	{
		RegistrationServer s = new RegistrationServer(args.length > 0 ? Integer.parseInt(args[0]) : 9420);
		s.start();
		System.out.println("registration stand-in listening on http://127.0.0.1:" + s.getPort() + "/");
	}
}
