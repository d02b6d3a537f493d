/*
 * Checks the "db" app, whose records come from a database table rather than a file. An in-memory
 * H2 table is created and filled with three rows before the tests and dropped afterwards. The
 * search and report helpers of SearchTest and ReportHtmlTest are reused, so criteria and counts
 * are checked the same way as for file logs.
 */
package com.solranor.log;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class JDBCLogTest {

	private static Connection db;

	@BeforeClass
	public static void createLogTable() throws SQLException {
		LogViewerEngineInitialization.setConfigInfo("log viewer/LogViewer.properties");
		LogViewerEngineInitialization.setReportPath("target/");
		// DB_CLOSE_DELAY=-1 keeps the named in-memory database alive for the whole JVM instead of
		// dropping it when its last connection closes.
		db = DriverManager.getConnection("jdbc:h2:mem:logs;DB_CLOSE_DELAY=-1", "sa", "");
		Statement st = db.createStatement();
		st.execute("CREATE TABLE log_rows (log_time TIMESTAMP, log_level VARCHAR(10), logger VARCHAR(100), message VARCHAR(1000))");
		st.execute("INSERT INTO log_rows VALUES ('2024-03-01 10:00:01', 'INFO', 'com.acme.Shop', 'started shop'),"
				+ " ('2024-03-01 10:00:02', 'ERROR', 'com.acme.Cart', 'cart failed'),"
				+ " ('2024-03-01 10:00:03', 'ERROR', 'com.acme.Pay', 'payment failed')");
	}

	@AfterClass
	public static void dropLogTable() throws SQLException {
		db.createStatement().execute("DROP TABLE log_rows");
		db.close();
	}

	private static List<Map> search(String start, String end, String message, String level) {
		return new ConstructPOJO().getLogInfo(Arrays.asList("db"), SearchTest.criteria(start, end, message, level));
	}

	@Test
	public void searchReadsTheRowsAndNarrowsOnCriteriaAndDates() {
		assertEquals(3, search("", "", "", "").size());
		List<Map> errors = search("", "", "", "ERROR");
		assertEquals(2, errors.size());
		assertEquals("{TIMESTAMP=2024-03-01 10:00:02, LEVEL=ERROR, CLASS=com.acme.Cart, MESSAGE=cart failed}",
				errors.get(0).toString());
		// The rows are at 10:00:01, :02 and :03; with a start of 10:00:02 only the Pay row at :03
		// comes back, so a record stamped exactly on the start bound is left out.
		List<Map> lateErrors = search("2024-03-01 10:00:02", "2024-03-01 10:00:05", "", "ERROR");
		assertEquals(1, lateErrors.size());
		assertEquals("com.acme.Pay", lateErrors.get(0).get("CLASS"));
		// A message made of quote marks and an always-true condition must match no row, so the
		// text is matched as plain text.
		assertEquals(0, search("", "", "' OR '1'='1", "").size());
	}

	@Test
	public void reportCountsTheLevelsOfTheRows() {
		// The report groups the three rows by LEVEL: two ERROR rows and one INFO row.
		assertEquals("{ERROR=2, INFO=1}", ReportHtmlTest.counts(ReportHtmlTest.report("db"), "db", "LEVEL"));
	}
}
