/*
 * Static lookup that turns each hex path string into rows of a 15-slot char mask, with getRowCount
 * for the row count and getRow for one row's covered cells. index is 1-based.
 */
package com.lantavel.typingmaster;

/**
 * Row patterns of the storm and maze missions, index 1 to 10. In a path, char r is the column
 * (hex) where the path enters row r; row r holds the cells from there to the next row's column,
 * so the cells join up from column 7 of row 0 to the last row.
 */
public class GlyphTable {

	private static final String[] PATHS = { "77667656556", "76765444321221",
			"7976868ab98687979", "76468775757679abba97", "79757877897579bca864556",
			"76452254242554254686313101", "78757abcebeeeb998963012125344",
			"76565587424354230102303435857a9a", "78676aedcbdcbea6569ab87436565847852",
			"798b9bc9beb9751425648ca626465400434236" };

	public static int getRowCount(int index) {
		return PATHS[index - 1].length();
	}

	public static char[] getRow(int index, int row) {
		String path = PATHS[index - 1];
		if (row >= path.length()) {
			return null;
		}
		// E.g. columns 7 then 6 mark slots 6 and 7 with 'a'; the last row has no next column, so
		// to equals from and only its own slot is marked. Unmarked slots stay '\0'.
		int from = Character.digit(path.charAt(row), 16);
		int to = row + 1 < path.length() ? Character.digit(path.charAt(row + 1), 16) : from;
		// Columns must be 0 to 14 (hex 0 to e) to fit the 15 slots.
		char[] glyph = new char[15];
		for (int i = Math.min(from, to); i <= Math.max(from, to); i++) {
			glyph[i] = 'a';
		}
		return glyph;
	}
}
