/*
 * Holds named int constants for drawable images, grouped by name. Nothing here computes or checks
 * them. Code reads them only as plain values. Changing a value here changes which image a caller
 * gets, so it must match the entry it names.
 */
package weltetor.fall.engine;

public final class DrawableIds {
	/**
	 * These three are declared without a value and given one in the static block below. That makes
	 * them blank finals, not compile-time constants. A compiler copies a constant's value into
	 * each class that reads it. These three are instead read from this class at run time, so
	 * callers see a new value here without being rebuilt. The other constants do not work this
	 * way.
	 */
	public static final int bg1;
	public static final int bg2;
	public static final int bg3;
	public static final int borderbg = 2130837562;
	public static final int cast_ic_notification_0 = 2130837591;
	public static final int cast_ic_notification_1 = 2130837592;
	public static final int cast_ic_notification_2 = 2130837593;
	public static final int cast_ic_notification_connecting = 2130837594;
	public static final int cast_ic_notification_on = 2130837595;
	public static final int common_full_open_on_phone = 2130837596;
	public static final int common_google_signin_btn_icon_dark = 2130837597;
	public static final int common_google_signin_btn_icon_dark_disabled = 2130837598;
	public static final int common_google_signin_btn_icon_dark_focused = 2130837599;
	public static final int common_google_signin_btn_icon_dark_normal = 2130837600;
	public static final int common_google_signin_btn_icon_dark_pressed = 2130837601;
	public static final int common_google_signin_btn_icon_light = 2130837602;
	public static final int common_google_signin_btn_icon_light_disabled = 2130837603;
	public static final int common_google_signin_btn_icon_light_focused = 2130837604;
	public static final int common_google_signin_btn_icon_light_normal = 2130837605;
	public static final int common_google_signin_btn_icon_light_pressed = 2130837606;
	public static final int common_google_signin_btn_text_dark = 2130837607;
	public static final int common_google_signin_btn_text_dark_disabled = 2130837608;
	public static final int common_google_signin_btn_text_dark_focused = 2130837609;
	public static final int common_google_signin_btn_text_dark_normal = 2130837610;
	public static final int common_google_signin_btn_text_dark_pressed = 2130837611;
	public static final int common_google_signin_btn_text_light = 2130837612;
	public static final int common_google_signin_btn_text_light_disabled = 2130837613;
	public static final int common_google_signin_btn_text_light_focused = 2130837614;
	public static final int common_google_signin_btn_text_light_normal = 2130837615;
	public static final int common_google_signin_btn_text_light_pressed = 2130837616;
	public static final int common_ic_googleplayservices = 2130837617;
	public static final int common_plus_signin_btn_icon_dark = 2130837618;
	public static final int common_plus_signin_btn_icon_dark_disabled = 2130837619;
	public static final int common_plus_signin_btn_icon_dark_focused = 2130837620;
	public static final int common_plus_signin_btn_icon_dark_normal = 2130837621;
	public static final int common_plus_signin_btn_icon_dark_pressed = 2130837622;
	public static final int common_plus_signin_btn_icon_light = 2130837623;
	public static final int common_plus_signin_btn_icon_light_disabled = 2130837624;
	public static final int common_plus_signin_btn_icon_light_focused = 2130837625;
	public static final int common_plus_signin_btn_icon_light_normal = 2130837626;
	public static final int common_plus_signin_btn_icon_light_pressed = 2130837627;
	public static final int common_plus_signin_btn_text_dark = 2130837628;
	public static final int common_plus_signin_btn_text_dark_disabled = 2130837629;
	public static final int common_plus_signin_btn_text_dark_focused = 2130837630;
	public static final int common_plus_signin_btn_text_dark_normal = 2130837631;
	public static final int common_plus_signin_btn_text_dark_pressed = 2130837632;
	public static final int common_plus_signin_btn_text_light = 2130837633;
	public static final int common_plus_signin_btn_text_light_disabled = 2130837634;
	public static final int common_plus_signin_btn_text_light_focused = 2130837635;
	public static final int common_plus_signin_btn_text_light_normal = 2130837636;
	public static final int common_plus_signin_btn_text_light_pressed = 2130837637;
	public static final int ic_launcher = 2130837832;
	public static final int ic_plusone_medium_off_client = 2130837833;
	public static final int ic_plusone_small_off_client = 2130837834;
	public static final int ic_plusone_standard_off_client = 2130837835;
	public static final int ic_plusone_tall_off_client = 2130837836;
	public static final int places_ic_clear = 2130837871;
	public static final int places_ic_search = 2130837872;
	public static final int powered_by_google_dark = 2130837874;
	public static final int powered_by_google_light = 2130837875;

	static {
		// A blank final must be assigned exactly once before the class finishes loading, so these
		// three assignments cannot be moved into methods or repeated.
		bg1 = 2130837558;
		bg2 = 2130837559;
		bg3 = 2130837560;
	}
}
