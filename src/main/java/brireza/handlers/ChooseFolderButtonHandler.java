/*
 * Lets the user pick a folder in a directory dialog owned by the main window and stores its
 * absolute path through PrefsUtil. SaveButtonHandler later opens its chooser in that folder.
 */
package brireza.handlers;

import brireza.GlobalContext;
import brireza.util.PrefsUtil;

import java.io.File;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.stage.DirectoryChooser;

public class ChooseFolderButtonHandler implements EventHandler<ActionEvent>
{
	@Override
	public void handle(ActionEvent event)
	{
		System.out.println("choose button");
		try
		{
			DirectoryChooser directoryChooser = new DirectoryChooser();
			File selectedDirectory = directoryChooser.showDialog(GlobalContext.mainWindow);

			// showDialog returns null when the user cancels, and the stored folder then stays
			// unchanged.
			if(selectedDirectory != null)
			{
				PrefsUtil.setBrireZaFolder(selectedDirectory.getAbsolutePath());
			}
			
		}
		catch (Exception ex)
		{
			ex.printStackTrace();

		}
	}
}
