/*
 * Runs the main window against a local HTTP server that answers every check-in with 403 "Key
 * refused" and records each form body it gets. The check-in URL system property is pointed at that
 * server before the tests and cleared after them. The tests then check the Go button, the status
 * label, the log pane and the bodies that were sent. Because every test calls startMain, each test
 * opens a fresh window.
 */
package brireza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import brireza.util.CheckinUtil;
import brireza.util.PrefsUtil;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class WindowTest extends FxTest
{
	private static HttpServer server;
	private static final List<String> checkins = new CopyOnWriteArrayList<String>();

	/**
	 * A licence server that refuses every key, as the stand-in does, and keeps what it was sent.
	 */
	@BeforeClass
	public static void startRefusingServer() throws IOException
	{
		// Port 0 lets the system pick a free port, which is read back when setting the URL.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/checkin", new HttpHandler()
		{
			@Override
			public void handle(HttpExchange exchange) throws IOException
			{
				// The list is copy-on-write because the server's threads add to it while the test
				// thread reads it.
				checkins.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				byte[] answer = "Key refused".getBytes(StandardCharsets.UTF_8);
				// HttpClient does not throw on a 403 response, so its body "Key refused" becomes
				// checkinStatus and is treated as a refusal.
				exchange.sendResponseHeaders(403, answer.length);
				exchange.getResponseBody().write(answer);
				exchange.close();
			}
		});
		server.start();
		// doCheckin reads this property on each call, so changing it redirects later check-ins.
		System.setProperty("brireza.checkinUrl", "http://localhost:" + server.getAddress().getPort() + "/checkin");
	}

	@AfterClass
	public static void stopServer()
	{
		server.stop(0);
		System.clearProperty("brireza.checkinUrl");
	}

	@Test
	public void startChecksInAndKeepsGoDisabledWhenRefused() throws Exception
	{
		startMain();

		assertEquals(Arrays.asList("Correlations", "Deficits"), GlobalContext.reportChoiceBox.getItems());
		assertTrue(GlobalContext.goButton.isDisabled());
		assertEquals("Check-in refused: Key refused", GlobalContext.statusLabel.getText());
		// Reads the last body the server recorded; its version field must be 1.3.
		assertTrue(checkins.get(checkins.size() - 1).endsWith("&version=1.3"));
		waitForPage(GlobalContext.logWebView, "Check-in refused: Key refused", "''");
	}

	@Test
	public void settingsStoresTheKeyAndChecksInAgain() throws Exception
	{
		startMain();
		fire(GlobalContext.settingsButton);
		assertTrue(GlobalContext.settingsDialog.isShowing());
		// The dialog opens showing the key that is already stored.
		assertEquals(PrefsUtil.getSerialKey(), GlobalContext.serial.getText());

		onFx(new Callable<Object>()
		{
			@Override
			public Object call()
			{
				GlobalContext.serial.setText("KEY 42");
				GlobalContext.saveSettings.fire();
				return null;
			}
		});

		assertEquals("KEY 42", PrefsUtil.getSerialKey());
		assertFalse(GlobalContext.settingsDialog.isShowing());
		// URLEncoder turns the space into "+", so "KEY 42" is sent as "KEY+42".
		assertEquals("serial=KEY+42&version=1.3", checkins.get(checkins.size() - 1));
		assertTrue(GlobalContext.goButton.isDisabled());
	}

	@Test
	public void unreachableServerIsARefusal() throws Exception
	{
		startMain();
		// The socket is bound to a free port and then closed, so nothing listens there and the
		// connection fails.
		int closedPort;
		try (ServerSocket socket = new ServerSocket(0))
		{
			closedPort = socket.getLocalPort();
		}
		System.setProperty("brireza.checkinUrl", "http://localhost:" + closedPort + "/checkin");
		try
		{
			// Both calls run on the FX thread, because enforceCheckinResponse changes controls.
			onFx(new Callable<Object>()
			{
				@Override
				public Object call()
				{
					CheckinUtil.doCheckin();
					CheckinUtil.enforceCheckinResponse();
					return null;
				}
			});
		}
		finally
		{
			// Restores the recording server in a finally block, so later tests check in against it
			// even if the call fails.
			System.setProperty("brireza.checkinUrl", "http://localhost:" + server.getAddress().getPort() + "/checkin");
		}

		// The status doubles as the failure message, so a failing run shows what the check-in
		// returned.
		assertTrue(GlobalContext.checkinStatus, GlobalContext.checkinStatus.contains("could not be reached"));
		assertTrue(GlobalContext.goButton.isDisabled());
		assertTrue(GlobalContext.statusLabel.getText().startsWith("Check-in refused: The licence server at"));
	}

	@Test
	public void saveLogsWhyTheReportWasNotSaved() throws Exception
	{
		startMain();
		String folder = PrefsUtil.getBrireZaFolder();
		// The file dialog cannot open in a folder that is gone.
		PrefsUtil.setBrireZaFolder(new File(folder, "no such folder").getPath());
		try
		{
			fire(GlobalContext.saveButton);
		}
		finally
		{
			// The folder is kept in user preferences, which outlive the test, so it is restored
			// even if firing the button throws.
			PrefsUtil.setBrireZaFolder(folder);
		}
		waitForPage(GlobalContext.logWebView, "Could not save the report", "''");
	}
}
