/*
 * Builds real workbooks in a temporary folder, points the stored folder preference at it and opens
 * the main window, then checks the two reports in the window and the workbook readers directly.
 * The workbook files are written once for the whole class, and every test reads the same four
 * files. Report tests run a report, read the rendered rows with a script through waitForPage and
 * then wait for the log to show the report finished. Reader tests call CoraJson and NumberUtil
 * directly, with no FX thread involved.
 */
package brireza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import brireza.handlers.GoButtonHandler;
import brireza.model.Deficit;
import brireza.model.OverviewData;
import brireza.util.CoraJson;
import brireza.util.NumberUtil;
import brireza.util.PrefsUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.Test;

public class ReportsTest extends FxTest
{
	/**
	 * Script that turns each tr.datarow into its cell texts joined by spaces, with rows joined by
	 * newlines, so a whole table compares as one string.
	 */
	private static final String ROWS = "Array.prototype.map.call(document.querySelectorAll('tr.datarow'), function(r) {"
			+ " return Array.prototype.map.call(r.cells, function(c) { return c.textContent; }).join(' '); }).join('\\n')";
	/**
	 * Sixteen columns, one for each entry of the rows that factor builds.
	 */
	private static final Object[] HEADER = { "Factor ID", "Factor Docs", "Best of Both Correlation", "Best of Both By Page",
			"Result 1", "Result 2", "Result 3", "Result 4", "Result 5", "Result 6", "Result 7", "Result 8", "Result 9",
			"Result 10", "Page 1 Avg", "Overall Max" };
	private static File folder;

	/**
	 * a.xlsx has both sheets, b.xlsx only Overview, c.xlsx only Roadmap, and bad.xlsx is no
	 * workbook: four files in all.
	 */
	@BeforeClass
	public static void writeWorkbooks() throws Exception
	{
		folder = Files.createTempDirectory("brireza").toFile();
		// F1's Overall Max of 1250 is written with the grouping format, and F3's null leaves that
		// cell out. In Roadmap, "n/a" is text and the "Notes" row has no Deficit cell.
		write("a.xlsx", overview(factor("F1", "Title", -0.5, -0.2, 1, 2, 1250), factor("F2", "Speed", -0.1, -0.2, 1, 2, 3),
				factor("F3", "Links", 0.6, -0.45, 2, 5, null)),
				new Object[][] { { "Factor", "Deficit" }, { "Title", 2 }, { "Speed", 1500 }, { "Links", "n/a" }, { "Notes" } });
		write("b.xlsx", overview(factor("F1", "Title", -0.3, -0.4, 3, 4, 20)), null);
		// The first row is skipped because the reader looks for a header row starting with
		// "Factor". Title and Links each appear twice here.
		write("c.xlsx", null, new Object[][] { { "Roadmap of c" }, { "Factor", "Deficit" }, { "Title", 4 }, { "Links", 3 },
				{ "Title", 3.5 }, { "Links", 5 } });
		// Plain text, so WorkbookFactory fails on it and the readers take their error path.
		Files.writeString(new File(folder, "bad.xlsx").toPath(), "no workbook");
		// The reports read from the stored folder, so it must point here before the window opens.
		PrefsUtil.setBrireZaFolder(folder.getAbsolutePath());
		startMain();
	}

	@Test
	public void correlationsRankFactorsBySignificantSamples() throws Exception
	{
		GoButtonHandler.correlations();

		// F2 stays under all four critical values; F3's positive correlation counts as 0.
		assertEquals("1 F1 Title 2 50% -0.45 -0.50 3.00 5 12 1,250\n2 F3 Links 1 25% -0.45 -0.45 5.00 5 11 0",
				waitForPage(GlobalContext.contentWebView, "Avg Correlation", ROWS));
		assertReportFinished();
	}

	@Test
	public void deficitsRankFactorsByDeficitRecords() throws Exception
	{
		GoButtonHandler.deficits();

		// Title has deficits 2, 4 and 3.5, which average 9.5 / 3 ≈ 3.17 with a largest of 4. Links
		// has 3 and 5, averaging 4.00. Speed has only the 1500 from a.xlsx, shown with a comma.
		assertEquals("1 Title 3 75% 3.17 4\n2 Links 2 50% 4.00 5\n3 Speed 1 25% 1,500.00 1,500",
				waitForPage(GlobalContext.contentWebView, "Avg Deficit", ROWS));
		assertReportFinished();
	}

	@Test
	public void overviewRowsStartBelowTheLabelsAndLeaveBlankCellsOut()
	{
		OverviewData a = CoraJson.getOverviewDataFromFile(new File(folder, "a.xlsx"));

		// The number 0.45 reads back as the text the sheet shows.
		assertEquals("0.45", a.getPearsonsByPageCritValue());
		assertEquals("cheap flights", a.getKeywords());
		assertEquals("Factor ID", a.getHeaders().get(0));
		// Only F1, F2 and F3 count: the row with no cells and the header row are not data.
		assertEquals(3, a.getData().size());
		Map<String, String> links = a.getData().get(2);
		assertEquals("Links", links.get("Factor Docs"));
		// F3's Overall Max cell was never created, so it reads as "" and is left out of the map.
		assertFalse(links.containsKey("Overall Max"));
		// 1250 carries the "#,##0" format, so it reads with a comma.
		assertEquals("1,250", a.getData().get(0).get("Overall Max"));
	}

	@Test
	public void missingSheetsAndUnreadableFilesGiveNothing()
	{
		// c.xlsx has no Overview, b.xlsx has no Roadmap, and bad.xlsx throws; each case gives an
		// empty result.
		assertTrue(CoraJson.getOverviewDataFromFile(new File(folder, "c.xlsx")).getData().isEmpty());
		assertTrue(CoraJson.getRoadmapDataFromFile(new File(folder, "b.xlsx")).isEmpty());
		assertTrue(CoraJson.getOverviewDataFromFile(new File(folder, "bad.xlsx")).getData().isEmpty());
		assertTrue(CoraJson.getRoadmapDataFromFile(new File(folder, "bad.xlsx")).isEmpty());
	}

	@Test
	public void roadmapKeepsOnlyRowsWithANumber()
	{
		List<Deficit> deficits = CoraJson.getRoadmapDataFromFile(new File(folder, "a.xlsx"));

		// Title (2) and Speed (1500) are kept. "n/a" does not parse, and "Notes" has no cell at
		// the Deficit index.
		assertEquals(2, deficits.size());
		assertEquals("Speed", deficits.get(1).getFactorName());
		// The sheet shows "1,500", and the reader strips the comma before parsing.
		assertEquals(1500.0, deficits.get(1).getDeficit(), 0);
	}

	@Test
	public void numbersAreParsedOnlyFromNumberText()
	{
		assertEquals(-0.25, NumberUtil.parse(" -0.25 "), 0);
		assertNull(NumberUtil.parse(null));
		assertNull(NumberUtil.parse("  "));
		assertNull(NumberUtil.parse("n/a"));
		// parse itself keeps commas, so grouped text gives null.
		assertNull(NumberUtil.parse("1,250"));
	}

	private static void assertReportFinished() throws Exception
	{
		// The log pane updates through Platform.runLater, so the test waits for the line rather
		// than reading it at once.
		waitForPage(GlobalContext.logWebView, "Report created.", "''");
		assertEquals("", GlobalContext.statusLabel.getText());
		assertEquals(0, GlobalContext.progressBar.getProgress(), 0);
	}

	/**
	 * Results 1 to 10 run from first to first + 9.
	 */
	private static Object[] factor(String id, String name, double bob, double bobbp, int first, double page1avg, Integer overallMax)
	{
		// Indexes 0 to 3 hold the id, name and the two correlations, 4 to 13 the ten results, 14
		// the page-1 average and 15 the overall max. For example, first = 3 fills the results with
		// 3 to 12.
		Object[] row = { id, name, bob, bobbp, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, page1avg, overallMax };
		for (int i = 0; i < 10; i++)
			row[4 + i] = first + i;
		return row;
	}

	private static Object[][] overview(Object[]... factors)
	{
		// The label rows come first, then an empty row, then the header. The reader fills label
		// fields until it meets the "Factor ID" row.
		Object[][] labels = { { "Version", "1.3" }, { "Keywords", "cheap flights" }, { "Spearmans Critical Value", 0.3 },
				{ "Pearsons Critical Value", 0.35 }, { "Spearmans By Page Critical Value", 0.4 },
				{ "Pearsons By Page Critical Value", 0.45 }, {}, HEADER };
		Object[][] rows = new Object[labels.length + factors.length][];
		System.arraycopy(labels, 0, rows, 0, labels.length);
		System.arraycopy(factors, 0, rows, labels.length, factors.length);
		return rows;
	}

	/**
	 * Numbers of 1000 and more are formatted "#,##0", so the sheet shows them with a comma.
	 */
	private static void write(String name, Object[][] overview, Object[][] roadmap) throws Exception
	{
		try (XSSFWorkbook workbook = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(new File(folder, name)))
		{
			CellStyle grouped = workbook.createCellStyle();
			grouped.setDataFormat(workbook.createDataFormat().getFormat("#,##0"));
			String[] names = { "Overview", "Roadmap" };
			Object[][][] sheets = { overview, roadmap };
			for (int s = 0; s < 2; s++)
			{
				// A null array means that sheet is not created at all, which is how b.xlsx and
				// c.xlsx lack one sheet each.
				if (sheets[s] == null)
					continue;
				Sheet sheet = workbook.createSheet(names[s]);
				for (int r = 0; r < sheets[s].length; r++)
				{
					Row row = sheet.createRow(r);
					for (int c = 0; c < sheets[s][r].length; c++)
					{
						Object value = sheets[s][r][c];
						// Values that are neither String nor Number, such as null, leave the cell
						// missing.
						if (value instanceof String)
							row.createCell(c).setCellValue((String) value);
						else if (value instanceof Number)
						{
							Cell cell = row.createCell(c);
							cell.setCellValue(((Number) value).doubleValue());
							// For example, 1250 shows as "1,250" and 1500 as "1,500", while 999
							// would show as "999".
							if (((Number) value).doubleValue() >= 1000)
								cell.setCellStyle(grouped);
						}
					}
				}
			}
			workbook.write(out);
		}
	}
}
