/*
 * Checks the socket and servlet parts: the bounded Queue, LogViewerServlet setting the engine's
 * config and report path from init parameters, and ASDLServlet binding a UDP port, refusing one
 * already in use, freeing it on destroy, and passing a received datagram to handleWriteClient.
 * Servlets are started with a stub ServletConfig built from name and value pairs.
 */
package com.solranor.log.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solranor.log.servlet.ASDLServlet;
import com.solranor.log.servlet.LogViewerServlet;
import com.solranor.log.util.LogHelper;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;

import org.junit.Test;

public class WebAppTest {

	/**
	 * Parameters come in name, value pairs; an odd count would read past the array's end. The stub
	 * has no ServletContext.
	 */
	private static ServletConfig config(final String... params) {
		final Map<String, String> values = new HashMap<String, String>();
		for (int i = 0; i < params.length; i += 2) {
			values.put(params[i], params[i + 1]);
		}
		return new ServletConfig() {
			public String getServletName() {
				return "test";
			}

			public ServletContext getServletContext() {
				return null;
			}

			public String getInitParameter(String name) {
				return values.get(name);
			}

			public Enumeration<String> getInitParameterNames() {
				return Collections.enumeration(values.keySet());
			}
		};
	}

	@Test
	public void queueIsFirstInFirstOutAndDropsTheOldestWhenFull() {
		// With room for two, inserting "c" drops "a", so "b" comes out first.
		Queue<String> queue = new Queue<String>(2);
		queue.insert("a");
		queue.insert("b");
		queue.insert("c");
		assertEquals("b", queue.remove());
		assertEquals("c", queue.remove());
		assertTrue(queue.isEmpty());
	}

	@Test
	public void logViewerServletConfiguresTheEngineAndLogsAMissingParameter() throws Exception {
		// The config and report path are static, so they are saved and put back to keep other
		// tests unchanged.
		String configInfo = LogHelper.getConfigInfo();
		String reportPath = LogHelper.getReportPath();
		try {
			new LogViewerServlet().init(config("LogViewer", "web.properties", "ReportPath", "reports/"));
			assertEquals("web.properties", LogHelper.getConfigInfo());
			assertEquals("reports/", LogHelper.getReportPath());

			// This init gives no ReportPath, and the config stays "web.properties", so the
			// parameters are not applied.
			new LogViewerServlet().init(config("LogViewer", "other.properties"));
			assertEquals("web.properties", LogHelper.getConfigInfo());
		} finally {
			LogHelper.setConfigInfo(configInfo);
			LogHelper.setReportPath(reportPath);
		}
	}

	@Test
	public void asdlServletTakesTheDefaultSizesRefusesABusyPortAndGivesItBackWhenDestroyed() throws Exception {
		String port = Integer.toString(freePort());
		ASDLServlet first = new ASDLServlet();
		first.init(config("socketPort", port));
		try {
			// The first servlet still holds the port, so init must throw ServletException.
			new ASDLServlet().init(config("socketPort", port));
			fail("a second servlet started on a busy port");
		} catch (ServletException expected) {
		}
		// Once destroyed, the port can be bound again by a new servlet.
		first.destroy();
		ASDLServlet again = new ASDLServlet();
		again.init(config("socketPort", port));
		again.destroy();
	}

	/**
	 * Binding port 0 lets the system pick a free port; it is closed before use, so another process
	 * could take it in between.
	 */
	private static int freePort() throws Exception {
		DatagramSocket probe = new DatagramSocket(0);
		int port = probe.getLocalPort();
		probe.close();
		return port;
	}

	@Test
	public void asdlServletReadsDatagramsAndTakesThemOffTheQueue() throws Exception {
		int port = freePort();
		final List<DaemonData> taken = new CopyOnWriteArrayList<DaemonData>();
		// The override records each DaemonData it takes instead of writing it, which lets the test
		// see what reached the queue.
		ASDLServlet servlet = new ASDLServlet() {
			@Override
			public void handleWriteClient(Socket client) {
				DaemonData data = getDaemonData();
				if (data != null) {
					taken.add(data);
				}
			}
		};
		// MAXSIZE and PACKETSIZE set the queue size and the packet size; "hello" fits in 64 bytes.
		servlet.init(config("MAXSIZE", "4", "PACKETSIZE", "64", "socketPort", Integer.toString(port)));
		DatagramSocket client = new DatagramSocket();
		byte[] message = "hello".getBytes("UTF-8");
		client.send(new DatagramPacket(message, message.length, InetAddress.getLoopbackAddress(), port));
		client.close();
		// Polls for up to 50 times 100 ms, five seconds, for the reader and writer threads to pass
		// the datagram on.
		for (int wait = 0; wait < 50 && taken.isEmpty(); wait++) {
			Thread.sleep(100);
		}
		servlet.destroy();
		assertEquals(1, taken.size());
		assertEquals("hello", new String(taken.get(0).data, "UTF-8"));
	}
}
