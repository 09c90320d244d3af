/*
 * Connects the main window's FXML controls to the shared static fields of GlobalContext, so
 * handlers in other classes can reach them without holding a controller reference. The constructor
 * registers the instance first. initialize then copies each injected control, gives each of the
 * four buttons its own handler object, fills the report choice with two entries, and finally calls
 * the two CheckinUtil steps in that order.
 */
package brireza;

import brireza.handlers.ChooseFolderButtonHandler;
import brireza.handlers.GoButtonHandler;
import brireza.handlers.SaveButtonHandler;
import brireza.handlers.SettingsButtonHandler;
import brireza.util.CheckinUtil;

import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.web.WebView;

public class BrireZaController
{
	@FXML private Button chooseFolderButton;
	@FXML private Button goButton;
	@FXML private WebView logWebView;
	@FXML private Button saveButton;
	@FXML private WebView contentWebView;
	@FXML private ProgressBar progressBar;
	@FXML private Label statusLabel;
	@FXML private Button settingsButton;
	@FXML private ChoiceBox reportChoiceBox;




	public BrireZaController()
	{
		brireza.GlobalContext.brireZaController = this;
	}

	/**
	 * FXMLLoader calls this after injection, and the fields are non-null only from this point.
	 * That is why they are copied to GlobalContext here and not in the constructor.
	 */
	public void initialize()
	{
		brireza.GlobalContext.reportChoiceBox = reportChoiceBox;
		brireza.GlobalContext.settingsButton = settingsButton;
		brireza.GlobalContext.progressBar = progressBar;
		brireza.GlobalContext.statusLabel = statusLabel;
		brireza.GlobalContext.chooseFolderButton = chooseFolderButton;
		brireza.GlobalContext.goButton = goButton;
		brireza.GlobalContext.logWebView = logWebView;
		brireza.GlobalContext.contentWebView = contentWebView;
		brireza.GlobalContext.saveButton = saveButton;


		// The handlers read controls through GlobalContext, so the copies above must be done
		// before any button can fire.
		brireza.GlobalContext.goButton.setOnAction(new GoButtonHandler());
		brireza.GlobalContext.saveButton.setOnAction(new SaveButtonHandler());
		brireza.GlobalContext.chooseFolderButton.setOnAction(new ChooseFolderButtonHandler());
		brireza.GlobalContext.settingsButton.setOnAction(new SettingsButtonHandler());

		// These two strings must match the literals GoButtonHandler compares against, ignoring
		// case. Preselecting one gives the first Go press a selection to read.
		brireza.GlobalContext.reportChoiceBox.setItems(FXCollections.observableArrayList("Correlations", "Deficits"));
		brireza.GlobalContext.reportChoiceBox.getSelectionModel().select("Correlations");


		CheckinUtil.doCheckin();
		CheckinUtil.enforceCheckinResponse();
	}
}
