/*
 * Checks that the engine can be extended at run time: a log type registered by class name is
 * served by LogsFactory for its apps, and a registered validation removes the keys of an app that
 * fails it.
 */
package com.solranor.log.logs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solranor.log.LogViewerEngineInitialization;
import com.solranor.log.validation.ValidationProperty;

import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

public class ExtendTest {

	@BeforeClass
	public static void configure() {
		LogViewerEngineInitialization.setConfigInfo("log viewer/LogViewer.properties");
		LogViewerEngineInitialization.setReportPath("target/");
	}

	@Test
	public void registeredLogTypeReadsItsApps() throws Exception {
		LogViewerEngineInitialization.registerNewLogType(PlainLog.class.getName());
		Logs logs = LogsFactory.getInstance().getLogs("plain");
		assertTrue(logs instanceof PlainLog);
		// PlainLog extends CustomLog, so its pattern comes from the "plain" app's settings, with
		// CLASS fourth.
		assertEquals("CLASS", logs.getPattern().get(3));
	}

	@Test
	public void registeredValidationDropsTheAppThatFailsIt() {
		// The validation is tied to the FILEPATTERN key, so only apps that set FILEPATTERN are
		// tested by it.
		LogViewerEngineInitialization.registerNewValidation("FILEPATTERN", "com.solranor.log.validation.MunirupuSariparthal");
		Properties props = new Properties();
		props.setProperty("a.Group", "A");
		props.setProperty("a.FILEPATTERN", " ");
		props.setProperty("ab.Group", "AB");
		props.setProperty("b.Group", "B");
		props.setProperty("b.FILEPATTERN", ".log");
		new ValidationProperty().validate(props);
		// App "a" has a blank FILEPATTERN and loses both its keys, while "ab" is kept though its
		// name starts with "a", and "b" passes; the TreeMap sorts the keys for a stable string.
		assertEquals("{ab.Group=AB, b.FILEPATTERN=.log, b.Group=B}", new java.util.TreeMap<Object, Object>(props).toString());
	}
}
