package com.solranor.log.socket;

import com.solranor.log.exception.LogViewerConfigException;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

/**
 * Abstract servlet that, on init, reads its sizes and port from init parameters, registers the
 * port, starts a reader thread and a writer thread, then binds a DatagramSocket. pushDaemonData
 * copies packets into a DaemonData queue, getDaemonData takes them out, and subclasses supply the
 * client handlers. destroy stops both threads, closes the socket and unregisters the port.
 */
public abstract class UDPServlet extends HttpServlet {

	protected int DEFAULT_PORT = 1313;
	private Thread daemonThread;
	private Thread daemonWriteThread;
	private DatagramSocket socket;
	private int MAXSIZE = 64;
	private int PACKETSIZE = 1024;

	private Queue<DaemonData> logs;

	@Override
	public void init(ServletConfig config) throws ServletException {
		try {
			super.init(config);
			// Read first because it is passed to the queue's constructor.
			MAXSIZE = getIntInitParameter("MAXSIZE", MAXSIZE);
			logs = new Queue<DaemonData>(MAXSIZE);
			PACKETSIZE = getIntInitParameter("PACKETSIZE", PACKETSIZE);
			// A port already registered in this JVM raises LogViewerConfigException, which is
			// turned into a ServletException.
			LogViewerDaemonControler.getInstance().addPort(getSocketPort());
			try {
				daemonThread = new DaemonLogReader(this);
				daemonThread.start();
				daemonWriteThread = new DaemonLogWriter(this);
				daemonWriteThread.start();
			} catch (Exception e) {
				log("Problem starting socket server daemon thread"
						+ e.getClass().getName() + ": " + e.getMessage());
			}
			socket = new DatagramSocket(getSocketPort());
		} catch (SocketException ex) {
			Logger.getLogger(UDPServlet.class.getName()).log(Level.SEVERE,
					null, ex);
			// Stops the started threads and unregisters the port before init fails.
			destroy(); // stop the threads and give the port back
			throw new ServletException(ex);
		} catch (LogViewerConfigException ex) {
			Logger.getLogger(UDPServlet.class.getName()).log(Level.SEVERE,
					null, ex);
			throw new ServletException(ex);
		}
		System.out.println(getServletName() + ": The server started...");

	}

	protected int getSocketPort() {
		return getIntInitParameter("socketPort", DEFAULT_PORT);
	}

	private int getIntInitParameter(String name, int defaultValue) {
		try {
			// A missing parameter gives parseInt(null), which throws NumberFormatException, as
			// does "abc", so either case yields the default, e.g. 1313 for socketPort.
			return Integer.parseInt(getInitParameter(name));
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	protected void pushDaemonData(DatagramPacket data) {
		synchronized (logs) {
			logs.insert(new DaemonData(data.getAddress().getHostAddress(),
					data.getPort(), Arrays.copyOfRange(data.getData(), data.getOffset(), data.getOffset() + data.getLength())));
		}
	}

	protected DaemonData getDaemonData() {
		Queue<DaemonData> local = logs;
		DaemonData result = null;
		// Returns null when the queue is empty.
		if (!local.isEmpty()) {
			result = local.remove();
		}

		return result;

	}
	public abstract void handleReadClient(Socket client);

	public abstract void handleWriteClient(Socket client);

	public void destroy() {
		try {
			daemonThread.stop();
			daemonWriteThread.stop();
			daemonWriteThread = null;
			daemonThread = null;
			if (socket != null) {
				socket.close();
				socket = null;
			}
			// Unregistered so the same port can be added again later.
			LogViewerDaemonControler.getInstance().removePort(getSocketPort());
		} catch (Exception e) {
			log("Problem stopping server socket daemon thread: "
					+ e.getClass().getName() + ": " + e.getMessage());
		}
	}

	public int getPACKETSIZE() {
		return PACKETSIZE;
	}

	public DatagramSocket getSocket() {
		return socket;
	}

}
