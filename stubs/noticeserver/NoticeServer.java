/* Stand-in for the app's notice server: /mobile7/xml_notice.php from a notices file, a <list> row a line. */
package noticeserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Binds a system-chosen loopback port, rereads the file on each request, skips empty lines and
 * escapes the rest; address() builds the base URL.
 */
public class NoticeServer {

	private final HttpServer server;

	public NoticeServer(final File notices) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/mobile7/xml_notice.php", exchange -> {
			StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><notice>");
			for (String line : Files.readAllLines(notices.toPath(), StandardCharsets.UTF_8)) {
				if (!line.isEmpty()) {
					xml.append("<list><result>").append(line.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")).append("</result></list>");
				}
			}
			byte[] body = xml.append("</notice>").toString().getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	public String address() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}
}
