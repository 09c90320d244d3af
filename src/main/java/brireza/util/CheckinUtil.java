package brireza.util;

import brireza.GlobalContext;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * Checks the stored serial key in with the licence server. Its address is the system property
 * brireza.checkinUrl, by default a server on this machine.
 */
public class CheckinUtil
{
	/**
	 * Sends the serial key and the version, and keeps the server's answer in
	 * GlobalContext.checkinStatus. The server grants the key only by answering "OK".
	 */
	public static void doCheckin()
	{
		String url = System.getProperty("brireza.checkinUrl", "http://localhost:8089/checkin");
		try
		{
			String form = "serial=" + URLEncoder.encode(PrefsUtil.getSerialKey(), StandardCharsets.UTF_8)
					+ "&version=" + URLEncoder.encode(GlobalContext.VERSION, StandardCharsets.UTF_8);
			HttpRequest request = HttpRequest.newBuilder(URI.create(url))
					.timeout(Duration.ofSeconds(10))
					.header("Content-Type", "application/x-www-form-urlencoded")
					.POST(HttpRequest.BodyPublishers.ofString(form))
					.build();
			HttpResponse<String> response = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build()
					.send(request, HttpResponse.BodyHandlers.ofString());
			GlobalContext.checkinStatus = response.body().trim();
		}
		catch (Exception ex)
		{
			GlobalContext.checkinStatus = "The licence server at " + url + " could not be reached (" + ex + ").";
		}
	}

	/**
	 * Go is enabled only while the check-in answered "OK". Settings stays usable, so a key can be
	 * entered.
	 */
	public static void enforceCheckinResponse()
	{
		if ("OK".equals(GlobalContext.checkinStatus))
		{
			GlobalContext.goButton.setDisable(false);
			GlobalContext.statusLabel.setText("");
		}
		else
		{
			GlobalContext.goButton.setDisable(true);
			GlobalContext.statusLabel.setText("Check-in refused: " + GlobalContext.checkinStatus);
			LogUtil.log("Check-in refused: " + GlobalContext.checkinStatus);
		}
	}
}
