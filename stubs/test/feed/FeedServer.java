/*
 * Stand-in for the video-info feed and the thumbnail server that my.utils.AssetUtil calls, which
 * this machine can't reach. It serves the videos of videos.txt (code,title,duration in seconds,
 * view count) and thumbnail.png for each of them; any other code gets 404. Runs and tests send the
 * app's HTTP here through the JVM's proxy settings, so AssetUtil keeps its addresses.
 */
package feed;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedServer {

	private static final String DIR = "stubs/test/feed/";
	private static final Pattern PATHS = Pattern.compile("/feeds/api/videos/([^/]+)|/vi/([^/]+)/0\\.jpg");

	private final HttpServer server;
	private final Set<Integer> clientPorts = ConcurrentHashMap.newKeySet();

	/** Starts on an ephemeral loopback port and points the JVM's HTTP proxy at it. */
	public FeedServer() throws IOException {
		Map<String, String[]> videos = new HashMap<>();
		for (String line : Files.readAllLines(Paths.get(DIR + "videos.txt"))) {
			String[] video = line.split(",");
			videos.put(video[0], video);
		}
		byte[] thumbnail = Files.readAllBytes(Paths.get(DIR + "thumbnail.png"));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			clientPorts.add(exchange.getRemoteAddress().getPort());
			Matcher matcher = PATHS.matcher(exchange.getRequestURI().getPath());
			String[] video = matcher.matches()
					? videos.get(matcher.group(1) != null ? matcher.group(1) : matcher.group(2)) : null;
			if (video == null) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				// Every known code gets the same thumbnail.png bytes, whereas the real thumbnail
				// host serves each video's own image.
				byte[] body = matcher.group(1) == null ? thumbnail : entry(video).getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
			exchange.close();
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	/** The feed's entry: the title, the duration as its first attribute, the view count as the second of statistics. */
	private static String entry(String[] video) {
		return "<?xml version='1.0' encoding='UTF-8'?>\n"
				+ "<entry xmlns='http://www.w3.org/2005/Atom' xmlns:yt='http://gdata.youtube.com/schemas/2007'>"
				+ "<title>" + video[1].replace("&", "&amp;").replace("<", "&lt;") + "</title>"
				+ "<yt:duration seconds='" + video[2] + "'/>"
				+ "<yt:statistics favoriteCount='0' viewCount='" + video[3] + "'/></entry>";
	}

	/** How many connections the app has opened here: one a host while it closes each response it reads. */
	public int connections() {
		return clientPorts.size();
	}

	public void stop() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}
}
