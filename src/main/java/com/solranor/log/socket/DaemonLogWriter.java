package com.solranor.log.socket;

/**
 * Takes the read datagrams off the servlet's queue: calls handleWriteClient
 * again and again, resting between the calls.
 */
public class DaemonLogWriter extends Thread {

	private UDPServlet servlet;

	public DaemonLogWriter(UDPServlet servlet) {
		this.servlet = servlet;
		setDaemon(true);
	}

	@Override
	public void run() {
		try {
			while (true) {
				servlet.handleWriteClient(null);
				Thread.sleep(10);
			}
		} catch (InterruptedException e) {
			// stopped
		}
	}
}
