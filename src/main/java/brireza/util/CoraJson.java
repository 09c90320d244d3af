package brireza.util;

import brireza.model.Deficit;
import brireza.model.OverviewData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Reads the report workbooks. Every cell is read as the text the sheet shows, so 1250 formatted
 * "#,##0" reads "1,250".
 */
public class CoraJson
{
	/**
	 * Sheet "Overview": label rows give their second cell to the field of that name. The first row
	 * whose first cell is "Factor ID" holds the headers, and each later row with any text maps
	 * header to cell text, leaving out blank cells. Empty when the sheet is missing or the file
	 * cannot be read.
	 */
	public static OverviewData getOverviewDataFromFile(File file)
	{
		OverviewData overviewData = new OverviewData();
		try (Workbook workbook = WorkbookFactory.create(file, null, true))
		{
			Sheet sheet = workbook.getSheet("Overview");
			if (sheet == null)
				return overviewData;
			DataFormatter formatter = formatter();
			for (Row row : sheet)
			{
				List<String> cells = texts(row, formatter);
				if (overviewData.getHeaders().isEmpty())
				{
					String label = cells.size() > 0 ? cells.get(0) : "";
					String value = cells.size() > 1 ? cells.get(1) : "";
					switch (label)
					{
						case "Version": overviewData.setVersion(value); break;
						case "User Agent": overviewData.setUserAgent(value); break;
						case "Date": overviewData.setDate(value); break;
						case "Search Terms": overviewData.setSearchTerms(value); break;
						case "Results on Page": overviewData.setResultsOnPage(value); break;
						case "Estimated Results": overviewData.setEstimatedResults(value); break;
						case "Keywords": overviewData.setKeywords(value); break;
						case "Spearmans Critical Value": overviewData.setSpearmansCritValue(value); break;
						case "Pearsons Critical Value": overviewData.setPearsonsCritValue(value); break;
						case "Spearmans By Page Critical Value": overviewData.setSpearmansByPageCritValue(value); break;
						case "Pearsons By Page Critical Value": overviewData.setPearsonsByPageCritValue(value); break;
						case "Factor ID": overviewData.setHeaders(cells); break;
					}
				}
				else
				{
					Map<String, String> rec = new HashMap<String, String>();
					for (int i = 0; i < cells.size() && i < overviewData.getHeaders().size(); i++)
					{
						if (!cells.get(i).isBlank())
							rec.put(overviewData.getHeaders().get(i), cells.get(i));
					}
					if (!rec.isEmpty())
						overviewData.getData().add(rec);
				}
			}
			return overviewData;
		}
		catch (Exception ex)
		{
			LogUtil.log("Could not read " + file.getName() + ": " + ex);
			return new OverviewData();
		}
	}

	/**
	 * Sheet "Roadmap": below the first row whose first cell is "Factor", each row whose "Deficit"
	 * cell holds a number (commas removed) gives one Deficit. Empty when the sheet is missing or
	 * the file cannot be read.
	 */
	public static List<Deficit> getRoadmapDataFromFile(File file)
	{
		List<Deficit> deficits = new ArrayList<Deficit>();
		try (Workbook workbook = WorkbookFactory.create(file, null, true))
		{
			Sheet sheet = workbook.getSheet("Roadmap");
			if (sheet == null)
				return deficits;
			DataFormatter formatter = formatter();
			List<String> headers = null;
			for (Row row : sheet)
			{
				List<String> cells = texts(row, formatter);
				if (headers == null)
				{
					if (cells.size() > 0 && "Factor".equals(cells.get(0)))
						headers = cells;
					continue;
				}
				int deficitColumn = headers.indexOf("Deficit");
				Double deficit = deficitColumn < cells.size() ? NumberUtil.parse(cells.get(deficitColumn).replaceAll(",", "")) : null;
				if (deficit != null)
				{
					Deficit d = new Deficit();
					d.setFactorName(cells.get(headers.indexOf("Factor")));
					d.setDeficit(deficit);
					deficits.add(d);
				}
			}
			return deficits;
		}
		catch (Exception ex)
		{
			LogUtil.log("Could not read " + file.getName() + ": " + ex);
			return new ArrayList<Deficit>();
		}
	}

	/**
	 * Shows a formula cell's value as last saved, as the sheet does.
	 */
	private static DataFormatter formatter()
	{
		DataFormatter formatter = new DataFormatter();
		formatter.setUseCachedValuesForFormulaCells(true);
		return formatter;
	}

	/**
	 * The shown text of each cell of the row, "" for a missing one.
	 */
	private static List<String> texts(Row row, DataFormatter formatter)
	{
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < row.getLastCellNum(); i++)
			texts.add(formatter.formatCellValue(row.getCell(i)));
		return texts;
	}
}
