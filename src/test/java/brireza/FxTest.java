/*
 * Gives the test classes a started JavaFX toolkit and helpers that run work on the FX thread and
 * block until it is done. onFx wraps a Callable in a FutureTask, queues it with Platform.runLater
 * and waits for its result. startMain, fire and waitForPage all go through onFx, so test code
 * never touches a control from the JUnit thread.
 */
package brireza;

import static org.junit.Assert.fail;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.web.WebView;
import javafx.stage.Stage;

import org.junit.BeforeClass;

/**
 * Starts the FX toolkit once for all test classes and opens the main window as Main does.
 */
public abstract class FxTest
{
	@BeforeClass
	public static void startToolkit()
	{
		try
		{
			// The toolkit can be started only once per JVM, so every test class after the first
			// gets IllegalStateException here, which is ignored.
			Platform.startup(new Runnable()
			{
				@Override
				public void run()
				{
				}
			});
		}
		catch (IllegalStateException alreadyStarted)
		{
		}
		// Keeps the toolkit running when its last window closes, so later tests can still queue
		// work.
		Platform.setImplicitExit(false);
	}

	protected static <T> T onFx(Callable<T> call) throws Exception
	{
		FutureTask<T> task = new FutureTask<T>(call);
		Platform.runLater(task);
		// Fails after 60 seconds, and an exception thrown by the call comes back wrapped in an
		// ExecutionException.
		return task.get(60, TimeUnit.SECONDS);
	}

	protected static void startMain() throws Exception
	{
		onFx(new Callable<Object>()
		{
			@Override
			public Object call() throws Exception
			{
				new Main().start(new Stage());
				return null;
			}
		});
	}

	protected static void fire(final Button button) throws Exception
	{
		onFx(new Callable<Object>()
		{
			@Override
			public Object call()
			{
				button.fire();
				return null;
			}
		});
	}

	/**
	 * Waits until the page shown in the view contains the text, then returns the result of the
	 * script.
	 */
	protected static String waitForPage(final WebView view, final String text, final String script) throws Exception
	{
		Callable<String> read = new Callable<String>()
		{
			@Override
			public String call()
			{
				Object body = view.getEngine().executeScript("document.body ? document.body.textContent : ''");
				// Null means the text has not appeared yet, and the loop below polls again.
				return body.toString().contains(text) ? view.getEngine().executeScript(script).toString() : null;
			}
		};
		// 600 tries 100 ms apart give the page about a minute before the test fails.
		for (int i = 0; i < 600; i++)
		{
			String result = onFx(read);
			if (result != null)
				return result;
			Thread.sleep(100);
		}
		fail("the page never showed " + text);
		return null;
	}
}
