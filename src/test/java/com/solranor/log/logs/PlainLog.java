package com.solranor.log.logs;

import com.solranor.log.AppInfo;

/** A log type of the caller's own, registered by ExtendTest. */
public class PlainLog extends CustomLog {

	public PlainLog() {
	}

	/**
	 * Builds the reader for one app; all parsing is inherited from CustomLog.
	 */
	protected PlainLog(AppInfo logAppinfo) {
		super(logAppinfo);
	}

	@Override
	public String getType() {
		return "PLAIN";
	}
}
