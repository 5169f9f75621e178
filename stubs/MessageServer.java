// A stand-in for the publisher's message server, which can't be had: it serves, on 127.0.0.1 at the
// port given, the messages of a data file that are newer than the id asked for.
// Run: java stubs/MessageServer.java <port> <file>, e.g. java stubs/MessageServer.java 8080 stubs/messages.txt
// The file holds one message a line, id|date|title|body (UTF-8); it is read again on every request.
// GET /messages?last=N answers a JSON array of {id, title, date, body}, the messages with id > N.

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class MessageServer {
	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args[0]);
		Path file = Path.of(args[1]);
		HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		s.createContext("/messages", x -> {
			String q = x.getRequestURI().getQuery();
			int last = q != null && q.startsWith("last=") ? Integer.parseInt(q.substring(5)) : 0;
			StringBuilder R = new StringBuilder("[");
			for (String l : Files.readAllLines(file, StandardCharsets.UTF_8)) {
				String[] f = l.split("\\|", 4);
				if (f.length == 4 && Integer.parseInt(f[0].trim()) > last)
					R.append(R.length() > 1 ? "," : "").append("{\"id\":").append(f[0].trim()).append(",\"date\":").append(Str(f[1]))
							.append(",\"title\":").append(Str(f[2])).append(",\"body\":").append(Str(f[3])).append("}");
			}
			byte[] b = R.append("]").toString().getBytes(StandardCharsets.UTF_8);
			x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			x.sendResponseHeaders(200, b.length);
			try (OutputStream o = x.getResponseBody()) {
				o.write(b);
			}
		});
		s.start();
		System.out.println("listening on http://127.0.0.1:" + port + "/messages");
	}

	/**
	 * The value as a JSON string.
	 */
	static String Str(String v) {
		StringBuilder R = new StringBuilder("\"");
		for (char ch : v.trim().toCharArray())
			R.append(ch == '"' || ch == '\\' ? "\\" + ch : ch < ' ' ? String.format("\\u%04x", (int) ch) : "" + ch);
		return R.append("\"").toString();
	}
}
