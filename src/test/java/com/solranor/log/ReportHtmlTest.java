/*
 * Checks the report counts and the HTML exports. The report helper fills a bare ReportData with
 * per-app, per-column counts, and the counts helper turns one column into a sorted string. The
 * export tests read back the written HTML and look for each line beside its class, the DIV ids,
 * continuation lines after a BR, filtering by criteria, apps that fail being skipped, and escaping
 * in ListOutput.
 */
package com.solranor.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solranor.log.engine.LogReport.GroupByCount;
import com.solranor.log.logs.ListOutput;
import com.solranor.log.report.HTMLOutput;
import com.solranor.log.report.ReportData;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import net.sf.json.JSONArray;

import org.junit.BeforeClass;
import org.junit.Test;

public class ReportHtmlTest {

	@BeforeClass
	public static void configure() {
		LogViewerEngineInitialization.setConfigInfo("log viewer/LogViewer.properties");
		LogViewerEngineInitialization.setReportPath("target/");
	}

	/**
	 * The anonymous ReportData has no-op init and manuplateData, so whatever result it holds comes
	 * from loadReportData alone.
	 */
	static ReportData report(String... apps) {
		ReportData report = new ReportData() {
			public String getReportName() {
				return "counts";
			}

			public void init() {
			}

			public void manuplateData() {
			}
		};
		return new ConstructPOJO().loadReportData(Arrays.asList(apps), report);
	}

	/**
	 * The result is keyed by app, then by column, and its values give a key and a count; the
	 * TreeMap sorts the keys so the string is the same on each run.
	 */
	static String counts(ReportData report, String app, String column) {
		Map<String, Long> counts = new TreeMap<String, Long>();
		for (GroupByCount count : report.getResult().get(app).get(column).values()) {
			counts.put((String) count.getKey(), count.getCount());
		}
		return counts.toString();
	}

	@Test
	public void reportCountsEachValueOfEachColumnPerApp() {
		ReportData report = report("shop", "multi");
		assertEquals("{ERROR=1, INFO=1, WARN=1}", counts(report, "shop", "LEVEL"));
		assertEquals("{com.acme.Cart=1, com.acme.Pay=1, com.acme.Shop=1}", counts(report, "shop", "CLASS"));
		assertEquals("{AUDIT=1, ERROR=1, INFO=1}", counts(report, "multi", "LEVEL"));
		assertEquals("{com.acme.Audit=1, com.acme.Batch=2}", counts(report, "multi", "CLASS"));
	}

	@Test
	public void htmlExportOfTwoAppsPutsEachLineBesideItsClass() throws IOException {
		// The export writes a file and returns its path, which is read back as UTF-8.
		String file = new ConstructPOJO().loadLogsToHTML(Arrays.asList("shop", "multi"), new LogPattern(), "two.html");
		String html = new String(Files.readAllBytes(Paths.get(file)), "UTF-8");
		// DIV ids run on across apps from zero: shop's three lines take LVD0 to LVD2, so multi's
		// audit line, its second record, is LVD4, while Cart, shop's second line, is LVD1.
		assertTrue(html, html.contains(">com.acme.Cart</TD><TD><DIV id='LVD1' >"));
		assertTrue(html, html.contains("2024-03-01 10:00:02 ERROR worker-1 com.acme.Cart cart failed for user 7</DIV>"));
		assertTrue(html, html.contains(">com.acme.Audit</TD><TD><DIV id='LVD4' >"));
		assertTrue(html, html.contains("01 Mar 2024 10:00:02 AUDIT com.acme.Audit user 7 logged in</DIV></TD>"));
		// The second line of the batch failure stays in the same cell, after the DIV and a BR,
		// rather than becoming a record of its own.
		assertTrue(html, html.contains("2024-03-01 10:00:03 ERROR com.acme.Batch batch failed</DIV><BR>  caused by: disk full</TD>"));
		assertTrue(html, html.endsWith("</TD></TR></Table></body></html>"));
	}

	@Test
	public void htmlExportKeepsOnlyTheMatchingRecords() throws IOException {
		// The app is named and the pattern processed before the single-app JSON export, as in
		// SearchTest's single-app searches.
		LogPattern lp = SearchTest.criteria("", "", "cart", "");
		lp.setAppName("shop");
		lp.process();
		JSONArray records = new ConstructJSON().loadLogsToHTML("shop", lp, "cart.html");
		assertEquals(1, records.size());
		assertEquals("cart failed for user 7", records.getJSONObject(0).getString("MESSAGE"));
		// The export file lands under the report path set in configure.
		String html = new String(Files.readAllBytes(Paths.get("target/cart.html")), "UTF-8");
		assertTrue(html, html.contains(">com.acme.Cart</TD>"));
		assertFalse(html, html.contains("com.acme.Shop"));
	}

	@Test
	public void htmlExportSkipsAnAppThatFailsAndKeepsALineWithoutTheMark() throws IOException {
		ConstructPOJO_Ori pojo = new ConstructPOJO_Ori();
		// An app whose setup fails gives an empty path rather than an exception.
		assertTrue(pojo.loadLogsToHTML("noresult", new LogPattern(), "none.html").isEmpty());
		// In the two-app export the failing "noresult" is skipped, and "marked" keeps a line that
		// starts with "###", with "x" after it in the same cell.
		String file = pojo.loadLogsToHTML(Arrays.asList("noresult", "marked"), new LogPattern(), "marked.html");
		String html = new String(Files.readAllBytes(Paths.get(file)), "UTF-8");
		assertTrue(html, html.contains("### 2024-03-01 10:00:01 INFO com.acme.Shop started shop</DIV><BR>x</TD>"));
	}

	@Test
	public void htmlOutputsGiveTheWholePageWithEachClassInItsRowAndTheTextEscaped() throws IOException {
		// HTMLOutput and ListOutput both build a whole page from class and text pairs; only the
		// ListOutput check proves the text is HTML-escaped.
		HTMLOutput out = new HTMLOutput("target/out.html");
		out.add("com.acme.Cart", "cart failed");
		out.add("com.acme.Pay", "slow payment");
		String html = out.genFile();
		assertTrue(html, html.startsWith("<html>") && html.contains(">com.acme.Cart</TD>") && html.contains(">com.acme.Pay</TD>"));

		ListOutput list = new ListOutput("target/list.html");
		list.add("com.acme.Cart", "<b>cart</b> failed");
		list.add("com.acme.Pay", "slow payment");
		html = list.genFile();
		assertTrue(html, html.startsWith("<html>"));
		assertTrue(html, html.contains("<TR><TD>com.acme.Cart</TD><TD>&lt;b&gt;cart&lt;/b&gt; failed</TD></TR>"));
		assertTrue(html, html.contains("<TR><TD>com.acme.Pay</TD><TD>slow payment</TD></TR>"));
	}
}
