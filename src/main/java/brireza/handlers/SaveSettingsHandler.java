package brireza.handlers;

import brireza.GlobalContext;
import brireza.util.CheckinUtil;
import brireza.util.LogUtil;
import brireza.util.PrefsUtil;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

public class SaveSettingsHandler implements EventHandler<ActionEvent>
{
	@Override
	public void handle(ActionEvent event)
	{
		LogUtil.info("save settings");
		try
		{
			// Reads from the controls of the most recently opened settings window.
			String serial = GlobalContext.serial.getText();

			PrefsUtil.setSerialKey(serial);
			GlobalContext.settingsDialog.close();

			// Same check-in pair as BrireZaController.initialize(), run again now that the
			// stored key has changed.
			CheckinUtil.doCheckin();
			CheckinUtil.enforceCheckinResponse();
		}

		catch (Exception ex)
		{

		}
	}
}
