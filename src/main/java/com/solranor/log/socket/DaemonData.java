/*
 * Holds one received datagram: the sender address and port, the payload bytes and the creation
 * time. getCommand returns the payload text only when the port is 0.
 */
package com.solranor.log.socket;

import java.util.Date;

public class DaemonData {
	private static final int SHUTDOWN_PORT = 0;
	Date logedTime = new Date(System.currentTimeMillis());
	String ip;
	int port;
	byte[] data;

	public DaemonData(String hostAddress, int port, byte[] bs) {
		ip = hostAddress;
		this.port = port;
		data = bs;
	}

	String getCommand() {
		String result = null;
		if (port == SHUTDOWN_PORT)
			result = new String(data);
		return result;
	}
}
