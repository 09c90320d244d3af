/*
 * Starts the report chosen in the report choice box on a new background thread. The selected label
 * picks ReportTask or DeficitReportTask, and each supplies a JavaFX Task through createWorker that
 * runs off the FX thread, so the window stays responsive.
 */
package brireza.handlers;

import brireza.GlobalContext;
import brireza.task.DeficitReportTask;
import brireza.task.ReportTask;

import javafx.application.Platform;
import javafx.concurrent.Task;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;

public class GoButtonHandler implements EventHandler<ActionEvent>
{
	@Override
	public void handle(ActionEvent event)
	{
		System.out.println("go button");
		try
		{
			// If nothing is selected, toString on the null item throws, the catch prints the trace
			// and no report starts. A label matching neither name also starts nothing.
			String report = GlobalContext.reportChoiceBox.getSelectionModel().getSelectedItem().toString();

			if ("Correlations".equalsIgnoreCase(report))
				correlations();
			else if ("Deficits".equalsIgnoreCase(report))
				deficits();
		}

		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}


	/**
	 * Each call builds a fresh task and thread, so two presses run two reports at the same time.
	 */
	public static void correlations()
	{
		ReportTask reportTask = new ReportTask();
		Task worker = reportTask.createWorker();

		Platform.runLater(new Runnable()
		{
			@Override
			public void run()
			{

			}
		});

		new Thread(worker).start();
	}

	public static void deficits()
	{
		DeficitReportTask deficitReportTask = new DeficitReportTask();
		Task worker = deficitReportTask.createWorker();

		Platform.runLater(new Runnable()
		{
			@Override
			public void run()
			{

			}
		});

		new Thread(worker).start();
	}
}
