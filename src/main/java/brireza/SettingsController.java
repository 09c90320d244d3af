/*
 * Backs the settings dialog: the constructor registers the instance, and initialize publishes the
 * save button and serial field to GlobalContext, attaches SaveSettingsHandler and shows the stored
 * serial key.
 */
package brireza;

import brireza.handlers.SaveSettingsHandler;
import brireza.util.PrefsUtil;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;

public class SettingsController
{
	@FXML
	private Button saveSettings;

	@FXML
	private TextField serial;

	public SettingsController()
	{
		brireza.GlobalContext.settingsController = this;
	}

	public void initialize()
	{
		brireza.GlobalContext.saveSettings = saveSettings;
		brireza.GlobalContext.serial = serial;

		brireza.GlobalContext.saveSettings.setOnAction(new SaveSettingsHandler());

		brireza.GlobalContext.serial.setText(PrefsUtil.getSerialKey());
	}
}
