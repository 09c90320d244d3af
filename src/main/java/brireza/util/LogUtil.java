package brireza.util;

import brireza.GlobalContext;

import java.util.Date;

import javafx.application.Platform;

/**
 * Writes each message to standard output and as a line into the log pane. The pane and the lines
 * kept for it are touched only on the FX thread, which is also the only user of GlobalContext.sdf
 * here, so the report workers can log too.
 */
public class LogUtil
{
	private static final StringBuilder lines = new StringBuilder();
	private static boolean initialized = false;

	public static void log(String message)
	{
		System.out.println(message);
		Platform.runLater(new Runnable()
		{
			@Override
			public void run()
			{
				lines.append(GlobalContext.sdf.format(new Date())).append("  ")
						.append(message.replace("&", "&amp;").replace("<", "&lt;")).append("<br>\n");
				if (initialized)
					show();
			}
		});
	}

	public static void info(String message)
	{
		log(message);
	}

	/**
	 * Shows the lines logged so far, the check-in's among them, and every later one as it comes.
	 */
	public static void initLog()
	{
		Platform.runLater(new Runnable()
		{
			@Override
			public void run()
			{
				initialized = true;
				show();
			}
		});
	}

	private static void show()
	{
		GlobalContext.logWebView.getEngine().loadContent("<html><body style=\"font-family:monospace;font-size:12px;\""
				+ " onload=\"window.scrollTo(0, document.body.scrollHeight)\">\n" + lines + "</body></html>");
	}
}
