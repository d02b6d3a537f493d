/*
 * Wires the log viewer together through static calls. Loading the class runs the static block,
 * which creates the single instance and with it LogsFactory before any setter can run. The setters
 * pass paths on to LogHelper, and the register methods hand class names to LogsFactory or
 * ValidationFactory.
 */
package com.solranor.log;

import com.solranor.log.logs.LogsFactory;
import com.solranor.log.util.LogHelper;
import com.solranor.log.validation.ValidationFactory;

public final class LogViewerEngineInitialization {

	private static LogViewerEngineInitialization LVE = null;

	static{
		LogViewerEngineInitialization.getInstance();
	}
	
	private LogViewerEngineInitialization() {
		LogsFactory.getInstance();
	}

	public static LogViewerEngineInitialization getInstance() {

		// Creates the instance on the first call, and the static block makes that first call while
		// the class is being initialized.
		if (LVE == null) {
			LVE = new LogViewerEngineInitialization();
		}

		return LVE;

	}

	public static void setConfigInfo(String propertyFilePathwithoutFileName) {
		LogHelper.setConfigInfo(propertyFilePathwithoutFileName);
	}

	public static void setReportPath(String reportFilePathNameWithoutFileName) {
		LogHelper.setReportPath(reportFilePathNameWithoutFileName);
	}

	public static void registerNewLogType(String newLogTypeClass) {
		LogsFactory lf = LogsFactory.getInstance();
		lf.register(newLogTypeClass);
	}

	public static void registerNewValidation(String key, String newValidationClass) {
		ValidationFactory vf = ValidationFactory.getInstance();
		vf.register(key, newValidationClass);
	}

}
