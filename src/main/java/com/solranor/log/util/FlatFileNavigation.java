package com.solranor.log.util;

import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class has front-end capability for paginating, and formatting
 * flat text files.
 */
public class FlatFileNavigation {

    private Logger log = Logger.getLogger(this.getClass());
    private LineNumberReader flatFile = null;
    private boolean endOfFile = false;
    private int pageSize = -1;
    private String matchClassName = null;
    private boolean performMatchTagging = false;

    /**
     * Public constructor.
     */
    public FlatFileNavigation(FileReader reader, int pageSize, String matchClassName) {
        // A null or blank matchClassName disables tagging, and with it both match links and HTML
        // escaping of page lines.
        this.flatFile = new LineNumberReader(reader);
        this.pageSize = pageSize;
        this.matchClassName = matchClassName;
        // decide if tagging will occur.
        if (this.matchClassName != null && this.matchClassName.trim().length() > 0) {
            this.matchClassName = this.matchClassName.trim();
            this.performMatchTagging = true;
        } else {
            this.matchClassName = null;
            this.performMatchTagging = false;
        }
    }

    /** The text block that is retrieved by processing. */
    private List<String> textBlock = null;

    public List<String> getTextBlock() {
        return textBlock;
    }
    /** The total lines in the file. */
    private int totalLines = 0;

    public int getTotalLines() {
        return totalLines;
    }
    
    /** The maximum line size measured. */
    private int maxSize = 0;

    public int getMaxSize() {
        return maxSize;
    }
    /** Returns the starting line number of the page that was processed */
    private int offset = 0;

    public int getOffset() {
        return offset;
    }

    /**
     * This function will return the page that begins with the line number
     * passed to the method call.
     */
    public void processPageStartingAtLine(int firstLine)
            throws IOException {
        // With no search term the first page read counts as a match, so exactly one page is read.
        searchForPage(firstLine, null);
    }

    /**
     * Returns true if the search term was found on the page; otherwise,
     * false is returned.
     */
    public boolean searchForPage(int firstLine, String searchTerm)
            throws IOException {
        // advance the stream to the line where the page will start
        skipToTargetPage(firstLine);
        // read the page into a text block object
        boolean match = false;
        // With a search term, pages are read one after another until one contains the term or the
        // file ends; textBlock and offset then describe the matching page, or the last page read.
        while (!endOfFile) {
            if (match == true) {
                break;
            } else {
                match = readPage(searchTerm);
            }
        }

        // Counting the remaining lines makes getTotalLines the file's full line count once a
        // search returns.
        readToEndOfFile();
        return match;
    }

    /** Use this to close the underlying reader when done. */
    public void close() {
        if (flatFile != null) {
            try {
                flatFile.close();
            } catch (IOException e) {
                getLog().error("Error closing file reader: " + e.getMessage(), e);
            }
        }
    }

    /** Advances the stream to the beginning of the target page. */
    protected void skipToTargetPage(int firstLine)
            throws IOException {
        // skip to the target page
        String textLine = null;
        int skip = 0;
        // Consumes firstLine lines, so firstLine 10 starts the page at the eleventh line; a
        // firstLine past the end sets endOfFile and no page is read.
        while (skip < firstLine && !endOfFile) {
            textLine = flatFile.readLine();
            if (textLine == null) {
                endOfFile = true;
            } else {
                totalLines++; // track total lines in file
            }
            skip++;
        }
    }

    /**
     * Extracts one page worth of text from the underlying FileReader. If
     * pageSize > 0, then only that number of lines is pulled; reading stops
     * early at an "ENDOFFORMAT" line.
     */
    protected boolean readPage(String searchTerm)
            throws IOException {
        // see if we have a search term that we're interested in searching
        boolean performSearch = false;
        if (searchTerm != null && searchTerm.length() > 0) {
            performSearch = true;
        }
        // offset is the number of lines before the page, i.e. the zero-based index of its first
        // line.
        offset = this.getTotalLines();

        // read the page;
        // default the match to true or false based on whether or not
        // the search term was passed to this method.
        boolean match = performSearch ? false : true;
        String textLine = null;
        textBlock = new ArrayList<String>();
        boolean lineMatchesTerm = false;

        // pageSize 0 reads until end of file or the ENDOFFORMAT line.
        for (int pageLine = 0; !endOfFile && (pageLine < pageSize || pageSize == 0); pageLine++) {
            textLine = flatFile.readLine();

            if (textLine == null) {
                endOfFile = true;
            } else {
                lineMatchesTerm = false;
                totalLines++; // track total lines in file
                if (textLine.length() > maxSize) {
                    maxSize = textLine.length(); // track highest line
                }

                // if doing a search, then search for the term.
                if (performSearch) {
                    // Plain case-sensitive substring test.
                    lineMatchesTerm = (textLine.indexOf(searchTerm) > -1);
                    if (lineMatchesTerm) {
                        match = true;
                        // tag the file with links
                        if (performMatchTagging) {
                            textLine = markMatch(textLine, searchTerm);
                        }
                    }
                }
                // Matching lines were already escaped inside markMatch; escaping them again would
                // turn the inserted tags into visible text.
                if (performMatchTagging && !lineMatchesTerm) {
                    textLine = escapeHtml(textLine);
                }
                textBlock.add(textLine);
                // The marker line is kept in the page and ends it early; the lines after it are
                // left for the next read.
                if (textLine.equals("ENDOFFORMAT")) {
                    break;
                }
            }
        }
        return match;
    }

    /**
     * Simulates a navigation to the end of the file, increasing lineTotal
     * count along the way. This is needed because the end of file must be
     * known in order to accurately navigate backwards from the end of the file.
     */
    protected void readToEndOfFile()
            throws IOException {
        String textLine = null;
        while (!endOfFile) {
            textLine = flatFile.readLine();
            if (textLine == null) {
                endOfFile = true;
            } else {
                ++totalLines;
            }
        }
    }

    /**
     * Finds and marks the target string found inside of the passed string, str.
     * Every part of the input string that matches the search string is
     * marked.
     * The string str will be changed to include HTML tags identifying the
     * matches inside of the str string. Marked text will have the following
     * HTML tags above, and below: <highlight><a href="..."></a></highlight>
     */
    protected String markMatch(String str, String search) {
        if (str == null || str.length() < 1) {
            return str;
        }
        if (search == null || search.length() < 1) {
            return escapeHtml(str);
        }

        StringBuffer sb = new StringBuffer();

        int searchLen = search.length();
        int start = 0;
        int matchInd = str.indexOf(search);
        while (matchInd > -1) {
            sb.append(escapeHtml(str.substring(start, matchInd)));
            // totalLines has already been incremented for this line, so the link carries its
            // 1-based line number, e.g. 3 for the third line.
            sb.append("<highlight><a href=\"javascript:document.forms[0].rowId.value="
                    + String.valueOf(totalLines) + ";open_win(" + String.valueOf(totalLines) + ");" 
                    + '\"' + ">");
            sb.append(escapeHtml(search));
            sb.append("</a></highlight>");
            // Matches do not overlap: searching "aa" in "aaa" marks only the first two characters.
            start = matchInd + searchLen;
            matchInd = str.indexOf(search, start);
        }
        sb.append(escapeHtml(str.substring(start)));
        return sb.toString();
    }

    /**
     * Escapes the HTML-significant characters so log text shows literally in the page.
     */
    private static String escapeHtml(String text) {
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * return logger
     */
    public Logger getLog() {
        return log;
    }
}
