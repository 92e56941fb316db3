/*
 * Holds a table of int constants read by field name. Together the values form one gap-free run
 * from 2131230720 to 2131230775, with each of the 56 values used exactly once. Fields with
 * constant initializers are compile-time constants, so javac copies their values into callers. The
 * six fields set in the static block are not, so they cannot serve as switch case labels. Adding a
 * field means picking a value outside the run, or changing an existing one, because no value in it
 * is free.
 */
package weltetor.fall.engine;

/**
 * Fixed int ids, looked up by field name. Declaration order does not follow value order:
 * adjust_height is one below adjust_width, and logo_only sits between donate_with_google and
 * android_pay_dark. Nothing may rely on position.
 */
public final class Ids {
	/**
	 * This is the lowest value of the run; none below it is used.
	 */
	public static final int cast_notification_id = 2131230720;
	public static final int icon_only = 2131230721;
	public static final int standard = 2131230722;
	public static final int wide = 2131230723;
	public static final int auto = 2131230724;
	public static final int dark = 2131230725;
	public static final int light = 2131230726;
	public static final int adjust_width = 2131230728;
	public static final int adjust_height = 2131230727;
	public static final int none = 2131230729;
	public static final int hybrid = 2131230730;
	/**
	 * satellite and terrain take 2131230732 and 2131230733, while normal, declared after them,
	 * takes the 2131230731 between hybrid and satellite.
	 */
	public static final int satellite = 2131230732;
	public static final int terrain = 2131230733;
	public static final int normal = 2131230731;
	public static final int holo_dark = 2131230734;
	public static final int holo_light = 2131230735;
	public static final int production = 2131230736;
	public static final int sandbox = 2131230737;
	public static final int strict_sandbox = 2131230738;
	public static final int test = 2131230739;
	public static final int buyButton = 2131230740;
	public static final int selectionDetails = 2131230741;
	public static final int match_parent = 2131230742;
	public static final int wrap_content = 2131230743;
	public static final int book_now = 2131230744;
	public static final int buy_now = 2131230745;
	public static final int buy_with = 2131230746;
	public static final int buy_with_google = 2131230747;
	public static final int donate_with = 2131230748;
	public static final int donate_with_google = 2131230749;
	public static final int android_pay_dark = 2131230751;
	public static final int android_pay_light = 2131230752;
	public static final int android_pay_light_with_border = 2131230753;
	public static final int logo_only = 2131230750;
	/**
	 * android_pay is 2131230760, which puts it between monochrome (2131230759) and slide
	 * (2131230761), not next to its neighbours in the declarations.
	 */
	public static final int android_pay = 2131230760;
	public static final int classic = 2131230754;
	public static final int google_wallet_classic = 2131230755;
	public static final int google_wallet_grayscale = 2131230756;
	public static final int google_wallet_monochrome = 2131230757;
	public static final int grayscale = 2131230758;
	public static final int monochrome = 2131230759;
	public static final int slide = 2131230761;
	/**
	 * These six are blank finals set in the static block, so callers read them at run time rather
	 * than inlining them.
	 */
	public static final int name;
	public static final int paired_devices;
	public static final int title_paired_devices;
	public static final int single;
	public static final int multi;
	public static final int mode;
	/**
	 * The constant initializers resume here at 2131230768, right after multi's 2131230767 in the
	 * static block.
	 */
	public static final int place_autocomplete_search_button = 2131230768;
	public static final int place_autocomplete_search_input = 2131230769;
	public static final int place_autocomplete_clear_button = 2131230770;
	public static final int place_autocomplete_powered_by_google = 2131230772;
	/**
	 * separator is 2131230771, one below powered_by_google's 2131230772, although it is declared
	 * after it.
	 */
	public static final int place_autocomplete_separator = 2131230771;
	public static final int place_autocomplete_progress = 2131230773;
	public static final int place_autocomplete_prediction_primary_text = 2131230774;
	public static final int place_autocomplete_prediction_secondary_text = 2131230775;

	static {
		// Assignment order here does not matter. Together these fill the values between slide and
		// place_autocomplete_search_button.
		mode = 2131230765;
		// In value order these are name 2131230762, title_paired_devices 763, paired_devices 764,
		// mode 765, single 766 and multi 767.
		multi = 2131230767;
		name = 2131230762;
		paired_devices = 2131230764;
		single = 2131230766;
		title_paired_devices = 2131230763;
	}
}
