/*
 * Checks searching across the log formats set up in the shared test properties: custom bracketed
 * lines, the log4j layout, several patterns in one file, wrapped fields, split characters, a
 * two-line pattern, a database-free cut-off and a registered-less type. Each search goes through
 * ConstructPOJO.getLogInfo with a LogPattern built by criteria, and the results are maps from
 * column name to value whose toString shows column order. A few tests check failure paths: a bad
 * regex must end, a malformed date is refused and an app that fails setup is skipped.
 */
package com.solranor.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solranor.log.view.LogRowForView;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

import org.junit.BeforeClass;
import org.junit.Test;

public class SearchTest {

	/**
	 * Joined continuation lines are separated by the platform line separator, so the expected
	 * messages are built with it.
	 */
	private static final String NL = System.getProperty("line.separator");

	@BeforeClass
	public static void configure() {
		LogViewerEngineInitialization.setConfigInfo("log viewer/LogViewer.properties");
		LogViewerEngineInitialization.setReportPath("target/");
	}

	/**
	 * The date bounds must match the pattern set here; the other positions of setCriteria are left
	 * empty, with the message text fourth and the level fifth.
	 */
	static LogPattern criteria(String start, String end, String message, String level) {
		LogPattern lp = new LogPattern();
		lp.setDatePattern("yyyy-MM-dd HH:mm:ss");
		lp.setCriteria(start, end, "", message, level, "", "", "");
		return lp;
	}

	private static List<Map> search(String app, String start, String end, String message, String level) {
		return new ConstructPOJO().getLogInfo(Arrays.asList(app), criteria(start, end, message, level));
	}

	@Test
	public void customLogSplitsBracketedFieldsAndNarrowsOnCriteria() {
		List<Map> all = search("shop", "", "", "", "");
		assertEquals(3, all.size());
		assertEquals("{TIMESTAMP=2024-03-01 10:00:01, LEVEL=INFO, THREAD=main, CLASS=com.acme.Shop, MESSAGE=started shop}",
				all.get(0).toString());

		List<Map> errors = search("shop", "", "", "", "ERROR");
		assertEquals(1, errors.size());
		assertEquals("com.acme.Cart", errors.get(0).get("CLASS"));

		List<Map> cart = search("shop", "", "", "cart", "");
		assertEquals(1, cart.size());
		assertEquals("cart failed for user 7", cart.get(0).get("MESSAGE"));

		// Records are at 10:00:01, :02 and :03; bounds of :01 and :03 keep only :02, so both ends
		// are left out.
		List<Map> range = search("shop", "2024-03-01 10:00:01", "2024-03-01 10:00:03", "", "");
		assertEquals(1, range.size());
		assertEquals("2024-03-01 10:00:02", range.get(0).get("TIMESTAMP"));
	}

	@Test
	public void log4jLayoutGivesColumnsAndStackTraceJoinsTheRecordBefore() {
		List<Map> all = search("l4j", "", "", "", "");
		assertEquals(3, all.size());
		assertEquals("INFO", all.get(0).get("LEVEL"));
		assertEquals("com.acme.Shop", all.get(0).get("LOGGER"));
		assertEquals("WARN", all.get(2).get("LEVEL"));
		String message = (String) all.get(1).get("MESSAGE");
		assertEquals("ERROR", all.get(1).get("LEVEL"));
		assertTrue(message, message.endsWith("cart failed for user 7" + NL + "java.lang.IllegalStateException: boom" + NL
				+ "\tat com.acme.Cart.add(Cart.java:10)"));
	}

	@Test
	public void multilinePicksThePatternOfEachLine() {
		// Each line is read with whichever of the app's patterns fits it, so the AUDIT line gives
		// its columns in its own order and its own date form.
		List<Map> all = search("multi", "", "", "", "");
		assertEquals(3, all.size());
		assertEquals("{TIMESTAMP=2024-03-01 10:00:01, LEVEL=INFO, CLASS=com.acme.Batch, MESSAGE=batch started}",
				all.get(0).toString());
		assertEquals("{LEVEL=AUDIT, TIMESTAMP=01 Mar 2024 10:00:02, CLASS=com.acme.Audit, MESSAGE=user 7 logged in}",
				all.get(1).toString());
		assertEquals("batch failed" + NL + "  caused by: disk full", all.get(2).get("MESSAGE"));
		// Only one of the three records falls between 10:00:02 and 10:00:04 under the yyyy-MM-dd
		// date form.
		assertEquals(1, search("multi", "2024-03-01 10:00:02", "2024-03-01 10:00:04", "", "").size());
		assertEquals("{LEVEL=AUDIT, TIMESTAMP=01 Mar 2024 10:00:02, CLASS=com.acme.Audit, MESSAGE=user 7 logged in}",
				search("mixed", "", "", "", "").get(1).toString());
	}

	@Test
	public void bracketedFieldGoesOnAcrossLinesAndALineWithoutADateJoinsTheRecordBefore() {
		// A bracketed field that does not close on its line goes on into the next, and a line with
		// no date joins the record before it.
		List<Map> all = search("wrapped", "", "", "", "");
		assertEquals(3, all.size());
		assertEquals("started " + NL + "shop", all.get(0).get("MESSAGE"));
		assertEquals("cart failed" + NL + "Caused by: java.lang.IllegalStateException: bad map {a=1", all.get(1).get("MESSAGE"));
		assertEquals("WARN", all.get(2).get("LEVEL"));
	}

	/**
	 * The timeout fails the test if the broken pattern makes the search loop instead of skipping
	 * the line and ending.
	 */
	@Test(timeout = 10000)
	public void aLineThatFailsIsSkippedAndTheSearchEnds() {
		assertEquals(0, search("badregex", "", "", "", "").size());
	}

	/**
	 * The bound lacks seconds, so it does not fit yyyy-MM-dd HH:mm:ss and the search throws rather
	 * than searching without it.
	 */
	@Test(expected = IllegalArgumentException.class)
	public void aDateNotInTheGivenFormIsRefused() {
		search("shop", "2024-03-01 10:00", "", "", "");
	}

	@Test
	public void anAppWhoseConfigurationFailsIsSkipped() {
		// "noresult" fails its setup; both the POJO and older search skip it and return shop's
		// three records, and its single-app loads give empty lists.
		List<String> apps = Arrays.asList("noresult", "shop");
		assertEquals(3, new ConstructPOJO().getLogInfo(apps, criteria("", "", "", "")).size());
		assertEquals(3, new ConstructPOJO_Ori().getLogInfo(apps, criteria("", "", "", "")).size());
		assertTrue(new ConstructPOJO_Ori().loadLogs("noresult", new LogPattern()).isEmpty());
		assertTrue(new ConstructPOJO_Ori().loadLogsAsObject("noresult", new LogPattern()).isEmpty());
	}

	@Test
	public void newLinePatternReadsTheSecondLineAsMessage() {
		// The pattern spans a line break, so each record takes two lines and the second is read as
		// the message.
		List<Map> all = search("twoline", "", "", "", "");
		assertEquals(2, all.size());
		assertEquals("com.acme.Cart", all.get(1).get("CLASS"));
		assertEquals("cart failed", all.get(1).get("MESSAGE"));
	}

	@Test
	public void splitCharacterLogKeepsFieldOrderAndCriteria() {
		List<Map> all = search("semi", "", "", "", "");
		assertEquals("{TIMESTAMP=2024-03-01 10:00:01, LEVEL=INFO, CLASS=com.acme.Shop, MESSAGE=started shop}",
				all.get(0).toString());
		assertEquals(1, search("semi", "", "", "", "ERROR").size());
		// semi has no TIME_ZONE: both bounds are read in the default IST
		List<Map> range = search("semi", "2024-03-01 10:00:00", "2024-03-01 10:00:02", "", "");
		assertEquals(1, range.size());
		assertEquals("INFO", range.get(0).get("LEVEL"));
	}

	@Test
	public void unregisteredLogTypeIsReadAsCustom() {
		// "text" names a log type that was never registered, and it is still split like a custom
		// log, giving its THREAD.
		List<Map> all = search("text", "", "", "", "ERROR");
		assertEquals(1, all.size());
		assertEquals("worker-1", all.get(0).get("THREAD"));
	}

	@Test
	public void cutOffLimitCapsTheResults() {
		// "capped" holds more records than its cut-off limit of two.
		assertEquals(2, search("capped", "", "", "", "").size());
	}

	@Test
	public void rowsForViewCarryTheResultColumnsEveryAppShares() {
		List<LogRowForView> rows = new ConstructPOJO().loadLogsAsObjectForUnique(Arrays.asList("shop", "semi"),
				criteria("", "", "", "ERROR"));
		assertEquals(2, rows.size());
		assertEquals("2024-03-01 10:00:02", rows.get(0).getResult1());
		assertEquals("com.acme.Cart", rows.get(0).getResult3());
		assertEquals("cart failed", rows.get(1).getResult4());
	}

	@Test
	public void jsonSearchGivesOneObjectPerRecord() {
		// A fresh LogPattern with no criteria gives every record of the app as one JSON object
		// each.
		JSONArray all = new ConstructJSON().loadLogs("shop", new LogPattern());
		assertEquals(3, all.size());
		assertEquals("WARN", all.getJSONObject(2).getString("LEVEL"));
	}

	@Test
	public void singleAppSearchReadsTheFilesWrittenAfterTheStartDate() {
		LogPattern lp = criteria("2024-03-01 10:00:01", "2024-03-01 10:00:03", "", "");
		lp.setAppName("shop");
		lp.process();
		JSONArray range = new ConstructJSON().loadLogs("shop", lp);
		assertEquals(1, range.size());
		assertEquals("2024-03-01 10:00:02", range.getJSONObject(0).getString("TIMESTAMP"));
		lp = criteria("2024-03-01 10:00:01", "", "", "");
		lp.setAppName("shop");
		lp.process();
		assertEquals(2, new ConstructJSON().loadLogs("shop", lp).size());
	}
}
