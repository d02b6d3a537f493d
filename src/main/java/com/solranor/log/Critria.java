/*
 * Collects filter conditions for log queries, one Definition per column name, kept in the order
 * columns were first added. Each condition pairs a column with one of the integer type constants
 * and up to two operand values, which callers read back through the live map returned by
 * getDefinitions.
 */
package com.solranor.log;

import java.util.LinkedHashMap;

public class Critria {

	public static final int EQUAL = 1001;
	public static final int RANGE = 2001;
	public static final int GREATER = 1010;
	public static final int GREATER_OR_EQUAL = 1015;
	public static final int LESSER = 1020;
	public static final int EQUAL_OR_LESSER = 1025;

	protected class Definition {
		public String column;
		public int critriaType;
		public Object valueOne;
		public Object valueTwo;

		public Definition(String column, int critriaType, Object valueOne, Object valueTwo) {
			super();
			this.column = column;
			this.critriaType = critriaType;
			this.valueOne = valueOne;
			this.valueTwo = valueTwo;
		}

	}

	private LinkedHashMap<String, Definition>	definitions	= new LinkedHashMap<String, Definition>();

	public void addDefinition(String column, int critriaType, Object valueOne) {
		// Leaves valueTwo null. Adding a column that is already present replaces its earlier
		// definition but keeps its original position in the map.
		this.getDefinitions().put(column, new Definition(column, critriaType, valueOne, null));
	}

	public void addDefinition(String column, int critriaType, Object valueOne, Object valueTwo) {
		this.getDefinitions().put(column, new Definition(column, critriaType, valueOne, valueTwo));
	}

	public LinkedHashMap<String, Definition> getDefinitions() {
		return definitions;
	}
}
