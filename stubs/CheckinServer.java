// Stand-in for the licence server that CheckinUtil checks the serial key in with. It is not the
// real server: it refuses every check-in, whatever the key, and never answers OK.
// Start it with: java stubs/CheckinServer.java   (listens on localhost:8089, path /checkin)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class CheckinServer
{
	public static void main(String[] args) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8089), 0);
		server.createContext("/checkin", new HttpHandler()
		{
			@Override
			public void handle(HttpExchange exchange) throws IOException
			{
				String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				System.out.println("check-in: " + form);
				byte[] answer = "Serial key not accepted: this stand-in licence server refuses every key."
						.getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(403, answer.length);
				try (OutputStream out = exchange.getResponseBody())
				{
					out.write(answer);
				}
			}
		});
		server.start();
		System.out.println("Stand-in licence server on http://localhost:8089/checkin (refuses every check-in)");
	}
}
