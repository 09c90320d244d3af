package brireza.util;

import java.util.prefs.Preferences;

/**
 * The serial key and the chosen folder, kept in the user's preferences so they survive a restart.
 */
public class PrefsUtil
{
	private static final Preferences prefs = Preferences.userNodeForPackage(PrefsUtil.class);

	public static String getSerialKey()
	{
		return prefs.get("serialKey", "");
	}

	public static void setSerialKey(String input)
	{
		prefs.put("serialKey", input);
	}

	/**
	 * The user's home folder while none has been chosen.
	 */
	public static String getBrireZaFolder()
	{
		return prefs.get("brireZaFolder", System.getProperty("user.home"));
	}

	public static void setBrireZaFolder(String input)
	{
		prefs.put("brireZaFolder", input);
	}
}
