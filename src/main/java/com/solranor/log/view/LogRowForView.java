/*
 * Wraps one log line, held as a map from column name to value, for display, with getters for four
 * fixed columns and up to four extra result values picked out by column name when the object is
 * built.
 */
package com.solranor.log.view;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogRowForView
{

	private HashMap<String, String> row;
	private String result1;
	private String result2;
	private String result3;
	private String result4;

	public LogRowForView(Map<String, String> line, List<String> res)
	{
		// The cast requires the caller's map to really be a HashMap, otherwise construction throws
		// ClassCastException.
		this.row = (HashMap<String, String>) line;
		if (res != null)
		{
			// Each result takes the value of the column named at that list position; for example,
			// res = ["LEVEL"] gives result1 = line.get("LEVEL") and "" for the other three.
			result1 = res.size() >= 1 ? (res.get(0) != null) ? line.get(res.get(0)) : "" : "";
			result2 = res.size() >= 2 ? (res.get(1) != null) ? line.get(res.get(1)) : "" : "";
			result3 = res.size() >= 3 ? (res.get(2) != null) ? line.get(res.get(2)) : "" : "";
			result4 = res.size() >= 4 ? (res.get(3) != null) ? line.get(res.get(3)) : "" : "";
		}
	}

	/**
	 * Results stay null with this constructor, as they also do when res is null.
	 */
	public LogRowForView(Map<String, String> line)
	{
		this.row = (HashMap<String, String>) line;
	}

	public String getTimeStamp()
	{
		// A column absent from the row reads as null.
		return row.get("TIMESTAMP");
	}

	public String getClassName()
	{
		return row.get("CLASS");
	}

	public String getThread()
	{
		return row.get("THREAD");
	}

	public String getMessage()
	{
		return row.get("MESSAGE");
	}

	public String getResult1()
	{
		return result1;
	}

	public String getResult2()
	{
		return result2;
	}

	public String getResult3()
	{
		return result3;
	}

	public String getResult4()
	{
		return result4;
	}

}
