/*
 * Checks the path from the front screen's stone count to the Store, and that Buy adds a pack only
 * when BillingClient reports a payment. BillingClient.setPaid is static state shared by every test
 * in the run, so the @After method resets it after each test.
 */
package com.lantavel.buystone;

import static com.lantavel.front.FrontScreenTest.find;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.lantavel.front.MainActivity;

import billing.BillingClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreTest {

	@After
	public void unpaid() {
		BillingClient.setPaid(false);
	}

	@Test
	public void stoneCountOpensStoreThatAddsThePackOnlyWhenPaid() {
		ActivityController<MainActivity> front = Robolectric.buildActivity(MainActivity.class).setup();
		View root = front.get().getWindow().getDecorView();
		find(root, "Magic Stone:").performClick();
		Intent intent = shadowOf(front.get()).getNextStartedActivity();
		assertEquals(Store.class.getName(), intent.getComponent().getClassName());
		View store = Robolectric.buildActivity(Store.class, intent).setup().get().getWindow().getDecorView();

		find(store, "Buy").performClick();
		// Unpaid: a toast appears and the balance stays at the starting 10.
		assertEquals("The purchase did not go through", ShadowToast.getTextOfLatestToast());
		assertNotNull(find(store, "You have 10 magic stone"));

		BillingClient.setPaid(true);
		find(store, "Buy").performClick();
		// Paid: one pack adds 10, so the balance goes from 10 to 20.
		assertNotNull(find(store, "You have 20 magic stone"));
		// pause and resume make the front screen reread the balance, so its label shows the
		// purchase.
		front.pause().resume();
		assertNotNull(find(root, "Magic Stone:20 "));
	}
}
