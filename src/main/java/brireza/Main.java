package brireza;

import brireza.util.LogUtil;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;

public class Main extends Application
{
	@Override
	public void start(Stage primaryStage) throws Exception
	{
		// Loading the FXML runs BrireZaController.initialize(), so the check-in happens before
		// the window is shown.
		Parent root = FXMLLoader.load(getClass().getResource("brireza.fxml"));
		primaryStage.setTitle("Cora Trends "+GlobalContext.VERSION);
		primaryStage.setScene(new Scene(root, 1400, 650));
		GlobalContext.mainWindow = primaryStage;
		primaryStage.show();

		// Log setup runs after show() and after the controller's initialize().
		LogUtil.initLog();
	}

	public static void main(String[] args)
	{
		launch(args);
	}
}
