package brireza.util;

public class NumberUtil
{
	/**
	 * The number in the text, trimmed, with "." as the decimal point. Null when the text is null,
	 * blank or no number. Commas are not removed here.
	 */
	public static Double parse(String text)
	{
		if (text == null)
			return null;
		try
		{
			return Double.valueOf(text.trim());
		}
		catch (NumberFormatException ex)
		{
			return null;
		}
	}
}
