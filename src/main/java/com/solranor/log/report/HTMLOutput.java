/*
 * Builds an HTML table of log lines grouped by class name and streams it into a file. The
 * constructor buffers the page header and a checkbox highlighting script in sb. add() gathers
 * lines for the current class in valueName, and when a different non-blank class arrives it
 * appends the pending row, writes sb to the file and clears it. close() appends the last pending
 * row and the closing tags, then writes and closes. genFile() closes and reads the whole file
 * back.
 */
package com.solranor.log.report;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.apache.log4j.Logger;

public class HTMLOutput {
	private Logger LOG = Logger.getLogger(HTMLOutput.class);
	private StringBuffer sb = new StringBuffer();
	private BufferedWriter out;
	private String fileName;

	public HTMLOutput(String fileName) throws IOException {
		this.fileName = fileName;
		start();
		// FileWriter replaces any existing file; the header stays in sb until the first write in
		// add or close.
		FileWriter fstream = new FileWriter(fileName);
		out = new BufferedWriter(fstream);
	}

	private void start() {
		sb.append("<html> <head><title></title>");
		sb.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">");
		sb.append("</head><body>\n");
		// The script sets the background of div LVD<id> from whether checkbox LVC<id> is ticked.
		// The colour fields are initialised before the constructor body calls start(), so their
		// values reach the script.
		sb.append(" <script> function highLightPannu(idval){"
				+ "	var c = document.getElementById('LVD'+idval);"
				+ "	var ck = document.getElementById('LVC'+idval);"
				+ "	if (ck.checked)"
				+"		c.style.backgroundColor = '" + BK_COLOR_SELECTED + "';"
				+ "	else"
		 		+"		c.style.backgroundColor = '" + BK_COLOR_NORMAL + "';"

				+ "}" + "</script>\n");
		sb.append("<TABLE border=\"1\">");
	}

	private void end() {
		// add() writes a row only when the next class begins, so the final pending row is emitted
		// here.
		addRecord(className, valueName);
		sb.append("</Table></body></html>");
	}

	/**
	 * Starting values make the first row written a blue header pair.
	 */
	String className = "<font color=\"#0000FF\"><B>Class Name</B></font>";
	String valueName = "<font color=\"#0000FF\"><B>Log Lines</B></font>";

	public void add(String className, String log) throws IOException {
		String escapedClassName = escapeHtml(className);
		String escapedLog = escapeHtml(log);
		// Example: add("A","x") flushes the header row and opens div 0, add("A","y") appends div 1
		// to the same cell, and add(null,"z") or a blank name appends "z" after a <BR> without a
		// checkbox.
		if (!this.className.equals(escapedClassName) && className != null && !className.trim().equals("")) {
			addRecord(this.className, this.valueName);
			out.write(sb.toString());
			// Cleared so flushed rows are not written again.
			sb.delete(0, sb.length());
			this.className = escapedClassName;
			// The arguments are evaluated left to right, so all three %d get the same n and index
			// becomes n+1.
			String div = String.format(EACH_LINE_START, index, index, index++);
			this.valueName = div + FIRST_LINE_START + escapedLog + FIRST_LINE_END + EACH_LINE_END;
		} else if (className != null && !className.trim().equals("")) {
			String div = String.format(EACH_LINE_START, index, index, index++);
			this.valueName += "<BR><BR>" + div + escapedLog + EACH_LINE_END;
		} else {
			this.valueName += "<BR>" + escapedLog;
		}
	}

	/**
	 * Returns null for null; otherwise replaces the five HTML-special characters, e.g. "a<b" gives
	 * "a&lt;b".
	 */
	public static String escapeHtml(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder b = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			switch (c) {
			case '<': b.append("&lt;"); break;
			case '>': b.append("&gt;"); break;
			case '&': b.append("&amp;"); break;
			case '"': b.append("&quot;"); break;
			case '\'': b.append("&#39;"); break;
			default: b.append(c);
			}
		}
		return b.toString();
	}
	long index = 0;
	

	/**
	 * Appends as given without escaping; add passes text that is already escaped or markup.
	 */
	public void addRecord(String className, String log) {
		sb.append("<TR><TD nowrap=\"nowrap\" >");
		sb.append(className);
		sb.append("</TD><TD>");
		sb.append(log);
		sb.append("</TD></TR>");
	}

	public String genFile() {
		try {
			close(); // the rows added before are already in the file
			// Decodes with the platform default charset.
			return new String(Files.readAllBytes(Paths.get(fileName)));
		} catch (Exception ex) {
			LOG.error("Error while generating the HTML file : " + ex.getMessage(), ex);
		}
		// Reached only after an exception; returns whatever is still buffered.
		return sb.toString();

	}

	public void close() throws IOException {
		try {
			end();
			out.write(sb.toString());
			out.close();
		} catch (IOException ex) {
			LOG.error("Error while generating the HTML file : " + ex.getMessage(), ex);
			// Rethrown after logging; the finally block still closes the writer.
			throw ex;
		} finally {
			out.close();
		}
	}

	int colIndx = 1;

	String BLUE_FONT_START = "<font color=\"#0000FF\">";
	String BLUE_FONT_END = "</font>";
	String FIRST_LINE_START = "";
	String FIRST_LINE_END = "";
	String EACH_LINE_END_DIV = "</DIV>";
	/**
	 * Template with three %d placeholders for the div id, checkbox id and handler argument.
	 */
	String EACH_LINE_START_DIV = "<DIV id='LVD%d' > <input type=\"checkbox\" id='LVC%d' onclick=\"highLightPannu('%d');\" />\n";
	String EACH_LINE_START = EACH_LINE_START_DIV;
	String EACH_LINE_END = EACH_LINE_END_DIV;
	String BK_COLOR_SELECTED = "Green";
	String BK_COLOR_NORMAL = "White";

}
