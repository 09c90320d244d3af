/*
 * Builds a ranked HTML report of deficit records from the workbook files in the folder set in
 * PrefsUtil. For each file, report() posts a progress update to the JavaFX thread and loads its
 * Deficit records through CoraJson. It then tallies, per factor name, how many records there are,
 * their summed deficit and their largest deficit. It turns those tallies into a table ordered by
 * record count with sortByValue and loads it into the shared web view. call() does no work, so
 * callers run the report through the Task that createWorker() returns.
 */
package brireza.task;

import brireza.GlobalContext;
import brireza.model.Deficit;
import brireza.model.Sample;
import brireza.util.CoraJson;
import brireza.util.LogUtil;
import brireza.util.PrefsUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javafx.application.Platform;
import javafx.concurrent.Task;

public class DeficitReportTask extends Task {

	/**
	 * Does no work; the report runs only through the worker from createWorker().
	 */
	protected Object call() throws Exception {
		return true;
	}

	/**
	 * Each call makes a new Task. report() touches the progress bar, status label and web view
	 * only through Platform.runLater, so this worker can run off the JavaFX thread.
	 */
	public Task createWorker() {
		return new Task() {
			protected Object call() throws Exception {
				report();
				return true;
			}
		};
	}

	/**
	 * Reads every .xlsx file in the BrireZa folder and, per factor name, counts Deficit records
	 * and keeps their total and largest deficit. It then builds an HTML table ranked by that count
	 * and shows it in the web view.
	 */
	public void report() {
		// list() gives null when the path is not a readable directory; the method then logs and
		// returns before any progress update, leaving the UI as it was.
		File folder = new File(PrefsUtil.getBrireZaFolder());
		String[] files = folder.list();
		if (files == null) {
			LogUtil.log("Cannot read the folder " + folder);
			return;
		}
		List<String> list = new CopyOnWriteArrayList();
		// Keeps names ending in ".xlsx" and skips any starting with "~", so "~a.xlsx" is left out.
		for (String filename : files) {
			if (filename.endsWith(".xlsx") && !list.contains(filename) && !filename.startsWith("~"))
				list.add(filename);
		}

		// Counts files, not records; it is the denominator of the % column.
		Integer numSamples = list.size();
		List<Sample> samples = new ArrayList<Sample>();

		Integer x = 0;
		Map<String, Double> sampleCount = new HashMap<String, Double>();
		Map<String, Double> deficitTotal = new HashMap<String, Double>();
		Map<String, Double> deficitMax = new HashMap<String, Double>();
		for (String filename : list) {
			x++;
			LogUtil.log(x + "/" + list.size() + " - " + filename);
			// x is reassigned on each pass, so the anonymous Runnable needs this fixed copy; with
			// 12 files the third pass sets the bar to 3.0 / 12 = 0.25.
			final Double finalX = Double.valueOf(x);

			Platform.runLater(new Runnable() {
				public void run() {
					GlobalContext.progressBar.setProgress(finalX / Double.valueOf(list.size()));
					GlobalContext.statusLabel.setText(finalX.intValue() + " / " + list.size() + " - " + filename);
				}
			});

			File file = new File(folder, filename);
			List<Deficit> deficits = CoraJson.getRoadmapDataFromFile(file);

			for(Deficit d : deficits) {

				Double deficit = d.getDeficit();
				String factor = d.getFactorName();

				// All three maps are written for every record under the same factor name, so each
				// key of sampleCount also exists in deficitTotal and deficitMax.
				if(sampleCount.containsKey(factor))
					sampleCount.put(factor, sampleCount.get(factor) + 1);
				else sampleCount.put(factor, 1D);

				// The first record seeds the maximum; later ones replace it only when strictly
				// larger, so deficits 4, 9, 9 leave 9.
				if(deficitMax.containsKey(factor)) {
					if(deficit > deficitMax.get(factor))
						deficitMax.put(factor, deficit);
				} else {
					deficitMax.put(factor, deficit);
				}

				if(deficitTotal.containsKey(factor))
					deficitTotal.put(factor, deficitTotal.get(factor) + deficit);
				else deficitTotal.put(factor, deficit);

			}

		}

		String css = "<style>\n";
		css += ".heading{ background-color: black; color:#dddddd; font-wieght:bold;text-align:center; }\n";
		css += ".heading td{padding:4px;}\n";
		css += ".datarow:nth-child(even) { background-color: #f2f2f2 }\n";
		css += "body{font-family:arial;}";
		css += "table{cellspacing:0; cellpadding:0;width:100%;border-collapse:collapse;}\n";
		css += "td{font-family:arial;font-size:18px;}\n";
		css += "h1{font-size:16px;}\n";
		css += ".right{text-align:right;}\n";
		css += ".center{text-align:center;}\n";
		css += "</style>\n";

		String html = "<html\n<head>\n" + css + "</head>\n<body>\n";

		html += "<h3>This aggregate was created from " + numSamples + " keywords.</h3>\n";

		html += "<table>\n";

		String row = "<tr class=\"heading\">\n";
		row += "<td class=\"center\">Rank</td>\n";
		row += "<td class=\"center\">Factor</td>\n";
		row += "<td class=\"center\">Samples</td>\n";
		row += "<td class=\"center\">%</td>\n";
		row += "<td class=\"center\">Avg Deficit</td>\n";
		row += "<td class=\"center\">Max Deficit</td>\n";
		row += "</tr>\n";
		html += row;

		DecimalFormat df = new DecimalFormat();
		df.setMinimumFractionDigits(2);
		df.setMaximumFractionDigits(2);

		DecimalFormat df0 = new DecimalFormat();
		df0.setMinimumFractionDigits(0);
		df0.setMaximumFractionDigits(0);

		Map<String, Double> avgDeficit = new HashMap<String, Double>();
		for (String factor : sampleCount.keySet()) {
			Double factorSamples = sampleCount.get(factor);
			// Mean deficit, e.g. records 2.0, 3.0 and 7.0 give 12.0 / 3 = 4.0.
			Double avg = deficitTotal.get(factor) / factorSamples;
			avgDeficit.put(factor, avg);
		}
		Map sort = sortByValue(sampleCount);
		int rank = 0;
		for (Object factor : sort.keySet()) {

			// Blank factor names are neither shown nor ranked. rank is raised after this check, so
			// ranks stay 1, 2, 3 without gaps.
			if(factor.toString().trim().isEmpty()) continue;

			rank++;
			Double factorSamples = sampleCount.get(factor);
			row = "<tr class=\"datarow\">\n";
			row += "<td class=\"center\">" + rank + "</td>\n";
			row += "<td style=\"color:#000077;\">" + factor + "</td>\n";
			row += "<td class=\"center\" style=\"color:#bbbbbb;\">" + sampleCount.get(factor).intValue() + "</td>\n";
			// Record count as a share of files, rounded by df0 to a whole number, e.g. 5 records
			// over 20 files gives "25%".
			row += "<td class=\"right\">" + df0.format(100.0 * sampleCount.get(factor) / numSamples.intValue()) + "%</td>\n";
			row += "<td class=\"right\">" + df.format(avgDeficit.get(factor)) + "</td>\n";
			// Drops ".00" so whole maxima show without decimals: 9.00 becomes "9" while 9.50 stays
			// "9.50".
			row += "<td class=\"right\" style=\"color:#bbbbbb;\">" + df.format(deficitMax.get(factor)).replaceAll("\\.00","") + "</td>\n";
			row += "</tr>\n";
			html += row;

		}

		html += "</table>\n";

		html += "</body>\n</html>\n";
		final String finalHtml = html;
		LogUtil.log("Report created.");
		// runLater keeps posting order, so this runs after every progress update queued above; it
		// shows the table, then clears the bar and label.
		Platform.runLater(new Runnable() {
			public void run() {
				GlobalContext.contentWebView.getEngine().loadContent(finalHtml);
				GlobalContext.progressBar.setProgress(0);
				GlobalContext.statusLabel.setText("");
			}
		});

		LogUtil.log("done.");
	}

	/**
	 * Returns a LinkedHashMap that iterates by value, largest first; values must be Comparable or
	 * the sort throws ClassCastException. Collections.sort is stable, so equal values keep the
	 * input map's order.
	 */
	private static <K, V> Map<K, V> sortByValue(Map<K, V> map) {
		List<Map.Entry<K, V>> list = new LinkedList<Map.Entry<K, V>>(map.entrySet());
		Collections.sort(list, new Comparator() {
			@SuppressWarnings("unchecked")
			public int compare(Object o1, Object o2) {
				// Comparing o2 with o1 reverses natural order, which gives descending values.
				return ((Comparable<V>) ((Map.Entry<K, V>) (o2)).getValue())
						.compareTo(((Map.Entry<K, V>) (o1)).getValue());
			}
		});

		Map<K, V> result = new LinkedHashMap<K, V>();
		for (Iterator<Map.Entry<K, V>> it = list.iterator(); it.hasNext();) {
			Map.Entry<K, V> entry = it.next();
			result.put(entry.getKey(), entry.getValue());
		}
		return result;
	}

}
