/*
 * Collects received datagrams as Data records in a list guarded by its own monitor. Data has the
 * same fields as DaemonData, and main does nothing.
 */
package com.solranor.log.socket;

import java.net.DatagramPacket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ReadSocketData {
 private static final int SHUTDOWN_PORT = 0;
 private List<Data> logs = new ArrayList<Data>();
void push(DatagramPacket dp){
	 synchronized(logs){
		 // Copies only from offset to offset+length, because the packet's buffer can be larger
		 // than the received bytes.
		 logs.add(new Data(dp.getAddress().getHostAddress(),dp.getPort(),Arrays.copyOfRange(dp.getData(), dp.getOffset(), dp.getOffset() + dp.getLength())));
	 }
 }
  public static void main(final String[] args){
   }
 class Data{
	 Date logedTime = new Date(System.currentTimeMillis());
	 String ip;
	 int port;
	 byte[] data;
	 public Data(String hostAddress, int port, byte[] bs) {
		 ip = hostAddress;
		 this.port = port;
		 data = bs;
	 }
	 String getCommand(){
		 String result = null;
		 if (port == SHUTDOWN_PORT)
			 result = new String(data);
		 return result;
	 }
 }
}
