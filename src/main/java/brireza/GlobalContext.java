/*
 * Holds mutable static references shared across the application: window stages, controls from both
 * FXML views, the two controllers and a few settings values. Most fields start null and are filled
 * by controller constructors, initialize methods or handlers, so code that reads them must run
 * after the matching FXML has loaded.
 */
package brireza;

import java.text.SimpleDateFormat;

import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.TextField;
import javafx.scene.web.WebView;
import javafx.stage.Stage;

public class GlobalContext
{
	public static String VERSION = "1.3";

	public static String fileSystemPathSeparator = "/";
	/**
	 * A SimpleDateFormat keeps internal state while it formats, so this one shared instance should
	 * be used from one thread at a time.
	 */
	public static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	public static String checkinStatus = null;

	public static Stage mainWindow = null;
	/**
	 * SettingsButtonHandler replaces this each time the dialog opens, and SaveSettingsHandler
	 * closes whichever stage is stored.
	 */
	public static Stage settingsDialog = null;

	public static Button chooseFolderButton = null;
	public static Button goButton = null;
	public static WebView logWebView = null;
	public static WebView contentWebView = null;
	public static BrireZaController brireZaController = null;
	public static Button saveButton = null;
	public static Label statusLabel = null;
	public static ProgressBar progressBar = null;
	public static Button saveSettings = null;
	public static TextField serial = null;
	public static SettingsController settingsController = null;
	public static Button settingsButton = null;
	public static ChoiceBox reportChoiceBox = null;
}
