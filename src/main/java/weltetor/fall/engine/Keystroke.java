package weltetor.fall.engine;

/**
 * Value holder whose fields are set only in the constructor.
 */
public class Keystroke
{
	private char key;
	private long timestamp;
	private int code;

	public Keystroke(char key, long timestamp, int code)
	{
		this.key = key;
		this.timestamp = timestamp;
		this.code = code;
	}
	
	public char getKey()
	{
		return key;
	}

	public long getTimestamp()
	{
		return timestamp;
	}

	public int getCode()
	{
		return code;
	}
}
