/*
 * Lazily created single instance that tracks which ports are registered. addPort rejects a port
 * already in the list; removePort drops it.
 */
package com.solranor.log.socket;

import com.solranor.log.exception.LogViewerConfigException;

import java.util.ArrayList;
import java.util.List;

public class LogViewerDaemonControler {
	private static LogViewerDaemonControler CONTROLLER = null;
	private List<Integer> portList = new ArrayList<Integer>();

	private LogViewerDaemonControler() {
		
	}

	public static LogViewerDaemonControler getInstance() {
		if (CONTROLLER == null) {
			CONTROLLER = new LogViewerDaemonControler();
		}

		return CONTROLLER;
	}

	void addPort(Integer port) throws LogViewerConfigException {
		if (getPortList().contains(port)) {
			throw new LogViewerConfigException(port + "- Port no alerdy is in use");
		} else {
			getPortList().add(port);
		}
	}

	void removePort(Integer port) {
		// Passing an Integer picks List.remove(Object), so it removes by value, not by index.
		getPortList().remove(port);
	}

	private List<Integer> getPortList() {
		return portList;
	}
	
	
}
