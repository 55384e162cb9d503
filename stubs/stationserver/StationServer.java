// Stand-in for the station server, which cannot be reached from here. It answers GET on the path of
// YouBikeJob's URL with the records of a data file, one record a line, joined by '|' in the wire
// format HttpRequest.readSpots parses, and 404 on any other path. The app reaches it with no code
// change: http.proxyHost=127.0.0.1 and http.proxyPort=port() point the fixed URL at this machine.
package stationserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class StationServer {
	public static final String PATH = "/atis_index/aspx/Youbike.aspx";

	private final HttpServer server;

	/**
	 * Starts on a free port of the loopback address; the file is read again for every request.
	 */
	public StationServer(final Path dataFile) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = new byte[0];
			int status = 404;
			if ("GET".equals(exchange.getRequestMethod()) && PATH.equals(exchange.getRequestURI().getPath())) {
				body = String.join("|", Files.readAllLines(dataFile, StandardCharsets.UTF_8))
						.getBytes(StandardCharsets.UTF_8);
				status = 200;
			}
			exchange.sendResponseHeaders(status, body.length > 0 ? body.length : -1);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(body);
			}
		});
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/**
	 * Points the JVM's HTTP proxy, and with it the app's fixed URL, at this server.
	 */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
	}

	public void stop() {
		server.stop(0);
	}
}
