/*
 * Holds one shared static int that starts at zero and that any code may read or change.
 */
package weltetor.fall.engine;

public class Counter {
	public static int count;

	static {
		count = 0;
	}
}
