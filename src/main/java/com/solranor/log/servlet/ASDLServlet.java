/*
 * Reads one UDP datagram per read call into a packet-sized buffer and passes it to pushDaemonData,
 * while each write call runs getDaemonData.
 */
package com.solranor.log.servlet;

import com.solranor.log.socket.UDPServlet;

import java.net.DatagramPacket;
import java.net.Socket;

public class ASDLServlet extends UDPServlet {

	private static final long serialVersionUID = 1L;

	@Override
	public void handleReadClient(Socket client) {
		try {
			DatagramPacket ds = new DatagramPacket(new byte[getPACKETSIZE()], getPACKETSIZE());
			getSocket().receive(ds);
            pushDaemonData(ds);
		} catch (Exception e) {
			// Receive failures are printed, not rethrown.
			System.out.println(e);
		}
	}

	@Override
	public void handleWriteClient(Socket client) {
		getDaemonData();

	}
}
