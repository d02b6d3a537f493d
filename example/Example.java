/*
 * Runs the log engine once from start to end. The static configuration and report path are set
 * before the single ConstructPOJO is built, and that one object serves every call that follows. It
 * prints the application tree, then prints the "shop" records matched by a pattern whose only set
 * criterion is "ERROR". It builds a report and prints how often each LEVEL value occurs, then
 * exports the records matching "cart" to an HTML file.
 */
import com.solranor.log.ConstructPOJO;
import com.solranor.log.LogPattern;
import com.solranor.log.LogViewerEngineInitialization;
import com.solranor.log.engine.LogReport;
import com.solranor.log.report.ReportData;
import com.solranor.log.view.ApplicationNodeForView;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Configures the engine with example/LogViewer.properties, lists its
 * applications, searches, reports and exports to HTML.
 */
public class Example {

	public static void main(String[] args) {
		LogViewerEngineInitialization.setConfigInfo("LogViewer.properties");
		LogViewerEngineInitialization.setReportPath("target/");
		ConstructPOJO pojo = new ConstructPOJO();

		for (ApplicationNodeForView app : pojo.initTree()) {
			System.out.println("Application: " + app.getId() + " (group " + app.getGroup() + ")");
		}
		List<String> apps = Arrays.asList("shop");

		LogPattern errors = new LogPattern();
		errors.setCriteria("", "", "", "", "ERROR", "", "", "");
		for (Map record : pojo.getLogInfo(apps, errors)) {
			System.out.println("ERROR record: " + record);
		}

		// The report name is "levels"; init and manuplateData are left empty, so the report keeps
		// the engine's raw counts.
		ReportData report = new ReportData() {
			public String getReportName() {
				return "levels";
			}

			public void init() {
			}

			public void manuplateData() {
			}
		};
		pojo.loadReportData(apps, report);
		// getResult is keyed by application and then by column. A missing "shop" or "LEVEL" entry
		// makes get return null, and the chained call then throws NullPointerException.
		for (LogReport.GroupByCount count : report.getResult().get("shop").get("LEVEL").values()) {
			System.out.println("Report: LEVEL " + count.getKey() + " occurs " + count.getCount() + " time(s)");
		}

		LogPattern cart = new LogPattern();
		cart.setCriteria("", "", "", "cart", "", "", "", "");
		System.out.println("HTML export: " + pojo.loadLogsToHTML(apps, cart, "example.html"));
	}
}
