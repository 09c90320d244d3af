/*
 * Opens the settings dialog as a utility window modal to the main window. It loads settings.fxml
 * afresh each time, so SettingsController reinitialises its fields from the stored serial key.
 */
package brireza.handlers;

import brireza.GlobalContext;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class SettingsButtonHandler implements EventHandler<ActionEvent>
{
	@Override
	public void handle(ActionEvent event)
	{
		System.out.println("settings button");
		try
		{
			// Any earlier dialog is closed before a new stage replaces it in GlobalContext, so
			// only one stays open.
			if(GlobalContext.settingsDialog != null)
			{
				GlobalContext.settingsDialog.close();
			}

			FXMLLoader fxmlLoader = new FXMLLoader(this.getClass().getResource("/brireza/settings.fxml"));
			Parent root = fxmlLoader.load();

			GlobalContext.settingsDialog  = new Stage();

			// initOwner and initModality must be called before show. WINDOW_MODAL blocks input to
			// the main window only while this dialog is open.
			GlobalContext.settingsDialog.initOwner(GlobalContext.mainWindow);
			GlobalContext.settingsDialog.initModality(Modality.WINDOW_MODAL);
			GlobalContext.settingsDialog.initStyle(StageStyle.UTILITY);
			GlobalContext.settingsDialog.setTitle("Cora Trends Settings");
			GlobalContext.settingsDialog.setScene(new Scene(root));

			GlobalContext.settingsDialog.show();
		}

		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
