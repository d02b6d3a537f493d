/*
 * Writes an HTML table of class names against log lines to a file. Consecutive lines from the same
 * class are held as one pending row joined by <BR>. A change of class appends that row to the
 * buffer and writes the buffer out. The pending row starts as the column headings, so the first
 * change of class writes the heading row. close must run last: it adds the final pending row, ends
 * the table and closes the writer.
 */
package com.solranor.log.logs;

import com.solranor.log.report.HTMLOutput;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ListOutput {

	/**
	 * Markup not yet written to the file.
	 */
	private StringBuffer sb = new StringBuffer();

	private BufferedWriter out;
	private String fileName;

	/**
	 * The buffer is opened with the page and table start tags before the file is opened. The file
	 * is written only on the first change of class or on close.
	 */
	public ListOutput(String s) throws IOException {
		fileName = s;
		start();
		FileWriter fstream = new FileWriter(s);
		out = new BufferedWriter(fstream);
	}

	private void start() {

		sb.append("<html> <head><title></title><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"></head><body>");
		sb.append("<TABLE border=\"1\">");

	}

	private void end() {
		addRecord(className, valueName);
		sb.append("</Table></body></html>");
	}

	String className = "<font color=\"#0000FF\"><B>Class Name</B></font>";
	String valueName = "<font color=\"#0000FF\"><B>Log Lines</B></font>";

	/**
	 * Both values are escaped before the comparison, so this.className holds the escaped form.
	 */
	public void add(String className, String log) throws IOException {
		className = HTMLOutput.escapeHtml(className);
		log = HTMLOutput.escapeHtml(log);
		if (this.className.equals(className)) {
			valueName = new StringBuilder().append(valueName).append("<BR>").append(log).toString();
		} else {
			addRecord(this.className, valueName);

			out.write(sb.toString());
			sb.delete(0, sb.length());

			this.className = className;
			valueName = log;
		}
	}

	public void addRecord(String className, String log) {
		sb.append("<TR><TD>");
		sb.append(className);
		sb.append("</TD><TD>");
		sb.append(log);
		sb.append("</TD></TR>");

	}

	/**
	 * Closes the file, then returns its whole content. If that fails, it returns only what is left
	 * in the buffer.
	 */
	public String genFile() {
		try {
			close(); // the records added before are already in the file
			return new String(Files.readAllBytes(Paths.get(fileName)));
		} catch (Exception ex) {
			Logger.getLogger(HTMLOutput.class.getName()).log(Level.SEVERE, null, ex);
		}
		return sb.toString();
	}

	public void genFile(String file_name) {
		try {
			// The content is written with the platform's default charset, to a second file apart
			// from the one given to the constructor.
			Files.write(Paths.get(file_name), genFile().getBytes());
			System.out.println("File created successfully.");
		} catch (IOException ex) {
			Logger.getLogger(HTMLOutput.class.getName()).log(Level.SEVERE, null, ex);
		}

	}

	void close() throws IOException {
		try {
			end();
			out.write(sb.toString());
			out.close();
		} catch (IOException ex) {
			Logger.getLogger(HTMLOutput.class.getName()).log(Level.SEVERE, null, ex);
			throw ex;
		} finally {
			out.close();
		}
	}

}
