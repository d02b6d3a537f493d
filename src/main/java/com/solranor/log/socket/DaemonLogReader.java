package com.solranor.log.socket;

/**
 * Reads datagrams for the servlet: calls handleReadClient again and again once
 * the servlet's socket is open.
 */
public class DaemonLogReader extends Thread {

	private UDPServlet servlet;

	public DaemonLogReader(UDPServlet servlet) {
		this.servlet = servlet;
		setDaemon(true);
	}

	@Override
	public void run() {
		try {
			while (true) {
				if (servlet.getSocket() == null) {
					Thread.sleep(100); // init starts this thread before it opens the socket
				} else {
					servlet.handleReadClient(null);
				}
			}
		} catch (InterruptedException e) {
			// stopped
		}
	}
}
