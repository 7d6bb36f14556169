/*
 * Drives a purchase through MainActivity's Unity entry points and checks what Unity is told. The
 * IabHelper used here reports a purchase as unpaid unless setPaid(true) is called, so a test that
 * pays resets the flag afterwards.
 */
package com.belrotro.YKAndroidSDK;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.util.IabHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayPurchaseTest extends UnityTestBase {
	private final MainActivity activity = launch();

	/**
	 * Sets up billing for Unity object "Shop", buys "gold_100" with payload "order-1", and returns
	 * the purchase screen's intent so a test can answer it.
	 */
	private Intent buy() {
		activity.InitGooglePlayIab("PUBLIC_KEY", "Shop");
		activity.PayForProduct("gold_100", "order-1");
		Intent purchase = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("gold_100", purchase.getStringExtra("sku"));
		assertEquals("order-1", purchase.getStringExtra("developerPayload"));
		return purchase;
	}

	@After
	public void backToUnpaid() {
		// The paid flag is static and outlives a test, so it goes back to unpaid after each one.
		IabHelper.setPaid(false);
	}

	@Test
	public void unpaidPurchaseSendsFailure() {
		shadowOf(activity).receiveResult(buy(), Activity.RESULT_OK, null);
		assertEquals(asList("Shop.OnPayFailure(Purchase not paid.)"), sentToUnity());
	}

	@Test
	public void paidPurchaseSendsSku() {
		IabHelper.setPaid(true);
		shadowOf(activity).receiveResult(buy(), Activity.RESULT_OK, null);
		assertEquals(asList("Shop.OnPaySuccess(gold_100)"), sentToUnity());
	}

	@Test
	public void resultWithOtherRequestCodeIsNotTaken() {
		Intent purchase = buy();
		activity.onActivityResult(1234, Activity.RESULT_OK, null);
		// A result with request code 1234 is not the purchase's, so nothing reaches Unity or the
		// "IABGooglePlay" log; the matching result afterwards yields exactly one line there.
		assertTrue(sentToUnity().isEmpty() && logs("IABGooglePlay").isEmpty());
		shadowOf(activity).receiveResult(purchase, Activity.RESULT_OK, null);
		assertEquals(1, logs("IABGooglePlay").size());
	}
}
