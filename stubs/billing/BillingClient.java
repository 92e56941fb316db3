// Stand-in for the store's billing library (not served here): every purchase answers unpaid
// unless a test has called setPaid(true).
package billing;

public class BillingClient {

	private static boolean paid = false;

	/** True when the purchase of the item was paid. */
	public static boolean purchase(String item) {
		return paid;
	}

	/** For tests only. */
	public static void setPaid(boolean p) {
		paid = p;
	}
}
