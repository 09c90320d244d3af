/*
 * Writes the HTML currently shown in the report view to a file the user picks. It reads the HTML
 * back from the WebView's DOM through JavaScript and passes it to FileUtil.
 */
package brireza.handlers;

import brireza.GlobalContext;
import brireza.util.FileUtil;
import brireza.util.LogUtil;
import brireza.util.PrefsUtil;

import java.io.File;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.stage.FileChooser;

public class SaveButtonHandler implements EventHandler<ActionEvent>
{
	@Override
	public void handle(ActionEvent event)
	{
		System.out.println("save button");
		try
		{
			FileChooser fileChooser = new FileChooser();
			fileChooser.setTitle("Save Report");

			// The chooser opens in the folder stored by ChooseFolderButtonHandler. Any exception
			// in this method is reported through LogUtil and does not propagate.
			fileChooser.setInitialDirectory(new File(PrefsUtil.getBrireZaFolder()));
			fileChooser.getExtensionFilters().addAll(
					new FileChooser.ExtensionFilter("HTML", "*.html"),
					new FileChooser.ExtensionFilter("All Files", "*.*")
			);

			File file = fileChooser.showSaveDialog(GlobalContext.mainWindow);
			// A null file means the dialog was cancelled, so nothing is written or logged.
			if (file == null)
				return;

			String html = (String)GlobalContext.contentWebView.getEngine().executeScript("document.documentElement.outerHTML");

			FileUtil.saveTextFile(file,html);

			LogUtil.info("saved.");
		}

		catch (Exception ex)
		{
			LogUtil.log("Could not save the report: " + ex);
		}
	}
}
