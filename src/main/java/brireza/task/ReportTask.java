/*
 * Builds an HTML table of factors whose correlations reach a significance threshold across the
 * workbook files in the folder set in PrefsUtil. For each file, trends() posts progress to the
 * JavaFX thread and reads overview data through CoraJson: four critical values and one row per
 * factor. It turns each row into a Sample when either of two correlations reaches a matching
 * critical value. Afterwards it folds the Samples into maps keyed by factor ID that hold counts,
 * sums and maxima. It ranks those IDs by sample count with sortByValue and loads the table into
 * the shared web view; callers use the Task from createWorker(), since call() does no work.
 */
package brireza.task;

import brireza.GlobalContext;
import brireza.model.OverviewData;
import brireza.model.Sample;
import brireza.util.CoraJson;
import brireza.util.LogUtil;
import brireza.util.NumberUtil;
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

public class ReportTask extends Task {

	/**
	 * Does no work; the report runs only through the worker from createWorker().
	 */
	protected Object call() throws Exception {
		return true;
	}

	/**
	 * Each call makes a new Task. trends() touches the UI only through Platform.runLater, so this
	 * worker can run off the JavaFX thread.
	 */
	public Task createWorker() {
		return new Task() {
			protected Object call() throws Exception {
				trends();
				return true;
			}
		};
	}

	/**
	 * Reads the overview data from every .xlsx file in the BrireZa folder and keeps only the
	 * rows whose correlation is significant. It aggregates those rows per factor ID and shows an
	 * HTML table ranked by the number of significant samples.
	 */
	public void trends() {
		// list() gives null when the path is not a readable directory; the method then logs and
		// returns before touching the UI.
		File folder = new File(PrefsUtil.getBrireZaFolder());
		String[] files = folder.list();
		if (files == null) {
			LogUtil.log("Cannot read the folder " + folder);
			return;
		}
		List<String> list = new CopyOnWriteArrayList();
		// Keeps names ending in ".xlsx" and skips any starting with "~".
		for (String filename : files) {
			if (filename.endsWith(".xlsx") && !list.contains(filename) && !filename.startsWith("~"))
				list.add(filename);
		}

		// Counts files, not Samples; it is the denominator of the % column.
		Integer numSamples = list.size();
		List<Sample> samples = new ArrayList<Sample>();

		Integer x = 0;
		for (String filename : list) {
			x++;
			LogUtil.log(x + "/" + list.size() + " - " + filename);
			// x is reassigned on each pass, so the Runnable needs this fixed copy; the third of 12
			// files sets the bar to 0.25.
			final Double finalX = Double.valueOf(x);

			Platform.runLater(new Runnable() {
				public void run() {
					GlobalContext.progressBar.setProgress(finalX / Double.valueOf(list.size()));
					GlobalContext.statusLabel.setText(finalX.intValue() + " / " + list.size() + " - " + filename);
				}
			});

			File file = new File(folder, filename);
			OverviewData overviewData = CoraJson.getOverviewDataFromFile(file);

			String scvs = overviewData.getSpearmansCritValue();
			String pcvs = overviewData.getPearsonsCritValue();
			String scvbps = overviewData.getSpearmansByPageCritValue();
			String pcvbps = overviewData.getPearsonsByPageCritValue();

			// The four thresholds are parsed once per file and apply to every row of that file.
			Double scv = NumberUtil.parse(scvs);
			Double pcv = NumberUtil.parse(pcvs);
			Double scvbp = NumberUtil.parse(scvbps);
			Double pcvbp = NumberUtil.parse(pcvbps);

			List<Map<String, String>> maps = overviewData.getData();
			for (Map<String, String> rec : maps) {
				// Any exception in a row is printed and drops only that row; the loop moves on to
				// the next one. For example, a missing "Result" or "Page 1 Avg" column yields
				// null, and the replaceAll call on it throws NullPointerException.
				try {
					String factorId = rec.get("Factor ID");
					String factorName = rec.get("Factor Docs");
					String bobs = rec.get("Best of Both Correlation");
					String bobbps = rec.get("Best of Both By Page");
					String result1s = rec.get("Result 1");
					String result2s = rec.get("Result 2");
					String result3s = rec.get("Result 3");
					String result4s = rec.get("Result 4");
					String result5s = rec.get("Result 5");
					String result6s = rec.get("Result 6");
					String result7s = rec.get("Result 7");
					String result8s = rec.get("Result 8");
					String result9s = rec.get("Result 9");
					String result10s = rec.get("Result 10");
					String page1avgs = rec.get("Page 1 Avg");
					String overallMaxs = rec.get("Overall Max");

					// Overall Max is the only column allowed to be absent; a missing one counts as
					// 0.
					if (overallMaxs == null)
						overallMaxs = "0";

					// Commas are removed before parsing, so "1,250" is read as 1250. The two
					// correlation strings further down are parsed without this step.
					Double result1 = NumberUtil.parse(result1s.replaceAll(",", ""));
					Double result2 = NumberUtil.parse(result2s.replaceAll(",", ""));
					Double result3 = NumberUtil.parse(result3s.replaceAll(",", ""));
					Double result4 = NumberUtil.parse(result4s.replaceAll(",", ""));
					Double result5 = NumberUtil.parse(result5s.replaceAll(",", ""));
					Double result6 = NumberUtil.parse(result6s.replaceAll(",", ""));
					Double result7 = NumberUtil.parse(result7s.replaceAll(",", ""));
					Double result8 = NumberUtil.parse(result8s.replaceAll(",", ""));
					Double result9 = NumberUtil.parse(result9s.replaceAll(",", ""));
					Double result10 = NumberUtil.parse(result10s.replaceAll(",", ""));
					Double page1avg = NumberUtil.parse(page1avgs.replaceAll(",", ""));
					Double overallMax = NumberUtil.parse(overallMaxs.replaceAll(",", ""));

					// Largest of Results 1 to 3 and the page 1 average, e.g. results 4, 9, 6 with
					// average 7.5 give 9.
					Double practicalMax = result1;
					if (result2 > practicalMax)
						practicalMax = result2;
					if (result3 > practicalMax)
						practicalMax = result3;
					if (page1avg > practicalMax)
						practicalMax = page1avg;

					// Largest of all ten results.
					Double page1max = result1;
					if (result2 > page1max)
						page1max = result2;
					if (result3 > page1max)
						page1max = result3;
					if (result4 > page1max)
						page1max = result4;
					if (result5 > page1max)
						page1max = result5;
					if (result6 > page1max)
						page1max = result6;
					if (result7 > page1max)
						page1max = result7;
					if (result8 > page1max)
						page1max = result8;
					if (result9 > page1max)
						page1max = result9;
					if (result10 > page1max)
						page1max = result10;

					Double bob = NumberUtil.parse(bobs);
					Double bobbp = NumberUtil.parse(bobbps);
					// Positive correlations are clamped to 0, so only negative ones carry weight;
					// a bob of 0.4 becomes 0.
					if (bobbp > 0)
						bobbp = 0D;
					if (bob > 0)
						bob = 0D;
					// Keeps the value farther from zero and takes bob on a tie, e.g. bob -0.3 and
					// bobbp -0.45 give -0.45.
					Double correlation = Math.abs(bobbp) > Math.abs(bob) ? bobbp : bob;

					// The test runs on the clamped values, so a clamped 0 passes only against a
					// threshold of 0 or below. Any one of the four tests is enough: bob -0.3 with
					// scv 0.25 is significant whatever the rest give.
					Boolean isSignificant = Math.abs(bob) >= scv 
										 || Math.abs(bob) >= pcv  
										 || Math.abs(bobbp) >= scvbp 
										 || Math.abs(bobbp) >= pcvbp;

					if (isSignificant) {
						Sample s = new Sample();
						s.setCorrelation(correlation);
						s.setFactorId(factorId);
						s.setFactorName(factorName);
						s.setOverallMax(overallMax);
						s.setPage1avg(page1avg);
						s.setPracticalMax(practicalMax);
						s.setPage1max(page1max);
						samples.add(s);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		// Every map below is written for every Sample under its factor ID, so they share one key
		// set. factors keeps the name from the last Sample seen for each ID.
		Map<String, String> factors = new HashMap<String, String>();
		Map<String, Double> maxCorrelation = new HashMap<String, Double>();
		Map<String, Double> totalCorrelation = new HashMap<String, Double>();
		Map<String, Double> sampleCount = new HashMap<String, Double>();
		Map<String, Double> maxPracticalMax = new HashMap<String, Double>();
		Map<String, Double> maxOverallMax = new HashMap<String, Double>();
		Map<String, Double> maxPage1Max = new HashMap<String, Double>();
		Map<String, Double> totalPage1Avg = new HashMap<String, Double>();
		for (Sample s : samples) {
			factors.put(s.getFactorId(), s.getFactorName());

			if (sampleCount.containsKey(s.getFactorId()))
				sampleCount.put(s.getFactorId(), sampleCount.get(s.getFactorId()) + 1);
			else
				sampleCount.put(s.getFactorId(), 1D);

			// Keeps the lowest value. Since correlations here are at most 0, that is the one of
			// largest magnitude, so -0.2 followed by -0.5 leaves -0.5.
			if (maxCorrelation.containsKey(s.getFactorId())) {
				if (s.getCorrelation() < maxCorrelation.get(s.getFactorId()))
					maxCorrelation.put(s.getFactorId(), s.getCorrelation());
			} else {
				maxCorrelation.put(s.getFactorId(), s.getCorrelation());
			}

			if (totalCorrelation.containsKey(s.getFactorId()))
				totalCorrelation.put(s.getFactorId(), totalCorrelation.get(s.getFactorId()) + s.getCorrelation());
			else
				totalCorrelation.put(s.getFactorId(), s.getCorrelation());

			// Like the next two maps, this is seeded by the first Sample of an ID and replaced
			// only by a strictly larger value.
			if (maxPracticalMax.containsKey(s.getFactorId())) {
				if (s.getPracticalMax() > maxPracticalMax.get(s.getFactorId()))
					maxPracticalMax.put(s.getFactorId(), s.getPracticalMax());
			} else {
				maxPracticalMax.put(s.getFactorId(), s.getPracticalMax());
			}

			if (maxPage1Max.containsKey(s.getFactorId())) {
				if (s.getPage1max() > maxPage1Max.get(s.getFactorId()))
					maxPage1Max.put(s.getFactorId(), s.getPage1max());
			} else {
				maxPage1Max.put(s.getFactorId(), s.getPage1max());
			}

			if (maxOverallMax.containsKey(s.getFactorId())) {
				if (s.getOverallMax() > maxOverallMax.get(s.getFactorId()))
					maxOverallMax.put(s.getFactorId(), s.getOverallMax());
			} else {
				maxOverallMax.put(s.getFactorId(), s.getOverallMax());
			}

			// Summed here and divided by the sample count when the row is built.
			if (totalPage1Avg.containsKey(s.getFactorId()))
				totalPage1Avg.put(s.getFactorId(), totalPage1Avg.get(s.getFactorId()) + s.getPage1avg());
			else
				totalPage1Avg.put(s.getFactorId(), s.getPage1avg());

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
		row += "<td class=\"center\">ID</td>\n";
		row += "<td class=\"center\">Factor</td>\n";
		row += "<td class=\"center\">Samples</td>\n";
		row += "<td class=\"center\">%</td>\n";
		row += "<td class=\"center\">Avg Correlation</td>\n";
		row += "<td class=\"center\">Max Correlation</td>\n";
		row += "<td class=\"center\">Page 1 Avg</td>\n";
		row += "<td class=\"center\">Practical Max</td>\n";
		row += "<td class=\"center\">Page 1 Max</td>\n";
		row += "<td class=\"center\">Overall Max</td>\n";
		row += "</tr>\n";
		html += row;

		DecimalFormat df = new DecimalFormat();
		df.setMinimumFractionDigits(2);
		df.setMaximumFractionDigits(2);

		DecimalFormat df0 = new DecimalFormat();
		df0.setMinimumFractionDigits(0);
		df0.setMaximumFractionDigits(0);

		Map<String, Double> avgCorrelation = new HashMap<String, Double>();
		for (String factorId : factors.keySet()) {
			Double factorSamples = sampleCount.get(factorId);
			// Mean correlation, e.g. -0.3 and -0.5 over 2 samples give -0.4.
			Double avg = totalCorrelation.get(factorId) / factorSamples;
			avgCorrelation.put(factorId, avg);
		}
		// Factor IDs from most to fewest significant samples.
		Map sort = sortByValue(sampleCount);
		int rank = 0;
		for (Object factorId : sort.keySet()) {

			// Blank factor IDs are neither shown nor ranked. rank is raised after this check, so
			// ranks have no gaps.
			if(factorId.toString().trim().isEmpty()) continue;

			rank++;
			String factorName = factors.get(factorId);
			Double factorSamples = sampleCount.get(factorId);
			row = "<tr class=\"datarow\">\n";
			row += "<td class=\"center\">" + rank + "</td>\n";
			row += "<td style=\"color:#bbbbbb;\">" + factorId + "</td>\n";
			row += "<td style=\"color:#000077;\">" + factorName + "</td>\n";
			row += "<td class=\"center\" style=\"color:#bbbbbb;\">" + sampleCount.get(factorId).intValue() + "</td>\n";
			// Sample count as a share of files, rounded to a whole number, e.g. 5 samples over 20
			// files gives "25%".
			row += "<td class=\"right\">" + df0.format(100.0 * sampleCount.get(factorId) / numSamples.intValue()) + "%</td>\n";
			row += "<td class=\"right\">" + df.format(avgCorrelation.get(factorId)) + "</td>\n";
			// Drops ".00" from whole values, so -1.00 shows as "-1" and 0.00 as "0".
			row += "<td class=\"right\" style=\"color:#bbbbbb;\">" + df.format(maxCorrelation.get(factorId)).replaceAll("\\.00","") + "</td>\n";
			// Mean page 1 average from the summed values, e.g. 6.0 and 8.0 over 2 samples give
			// "7.00".
			row += "<td class=\"right\">" + df.format(totalPage1Avg.get(factorId) / factorSamples) + "</td>\n";
			row += "<td class=\"right\" style=\"color:green;\"><b>" + df.format(maxPracticalMax.get(factorId)).replaceAll("\\.00","") + "</b></td>\n";
			row += "<td class=\"right\">" + df.format(maxPage1Max.get(factorId)).replaceAll("\\.00","") + "</td>\n";
			row += "<td class=\"right\" style=\"color:#bbbbbb;\">" + df.format(maxOverallMax.get(factorId)).replaceAll("\\.00","") + "</td>\n";
			row += "</tr>\n";
			html += row;

		}

		html += "</table>\n";

		html += "</body>\n</html>\n";
		final String finalHtml = html;
		LogUtil.log("Report created.");
		// runLater keeps posting order, so this runs after every progress update; it shows the
		// table, then clears the bar and label.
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
	 * Returns a LinkedHashMap that iterates by value, largest first; values must be Comparable.
	 * Collections.sort is stable, so ties keep the input map's order.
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
