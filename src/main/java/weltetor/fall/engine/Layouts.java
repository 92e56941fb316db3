/*
 * Holds int constants read by field name, forming one run from 2130903040 to 2130903046, with the
 * first three set in the static block.
 */
package weltetor.fall.engine;

/**
 * The first three are blank finals set below, so callers read them at run time rather than
 * inlining them.
 */
public final class Layouts {
	public static final int device_list;
	public static final int device_name;
	public static final int mode_choice;
	public static final int place_autocomplete_fragment = 2130903043;
	public static final int place_autocomplete_item_powered_by_google = 2130903044;
	public static final int place_autocomplete_item_prediction = 2130903045;
	public static final int place_autocomplete_progress = 2130903046;

	static {
		// Because these are set in the static block, they cannot serve as switch case labels.
		device_list = 2130903040;
		device_name = 2130903041;
		mode_choice = 2130903042;
	}
}
