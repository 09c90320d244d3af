/*
 * Writes the text to the file as UTF-8, creating it or replacing whatever it held.
 */
package brireza.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileUtil
{
	public static void saveTextFile(File file, String text) throws IOException
	{
		Files.writeString(file.toPath(), text, StandardCharsets.UTF_8);
	}
}
