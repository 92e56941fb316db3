/*
 * Value holding a char, a long kind and an int code, set once in the constructor and only read
 * afterwards.
 */
package weltetor.fall.engine;

public class Keystroke
{
	private char key;
	private long kind;
	private int code;

	public Keystroke(char key, long kind, int code)
	{
		this.key = key;
		this.kind = kind;
		this.code = code;
	}
	
	public char getKey()
	{
		return key;
	}

	public long getKind()
	{
		return kind;
	}

	public int getCode()
	{
		return code;
	}
}
