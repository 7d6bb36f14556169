package com.android.vending.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Google Play's in-app billing helper, which can't run here. It answers unpaid: a
 * purchase ends in failure unless a test's own call to setPaid(true) says otherwise.
 */
public class IabHelper {
	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	private static boolean sPaid = false;
	private int mRequestCode;
	private String mSku;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public IabHelper(Context context, String base64PublicKey) {
	}

	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		// Setup always succeeds at once here; Google Play's helper binds to the billing service
		// and can fail.
		listener.onIabSetupFinished(new IabResult(true, "Setup successful."));
	}

	// Starts the store's purchase screen; its result comes back through handleActivityResult.
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		mRequestCode = requestCode;
		mSku = sku;
		mPurchaseListener = listener;
		Intent intent = new Intent("com.android.vending.billing.PURCHASE");
		intent.putExtra("sku", sku);
		intent.putExtra("developerPayload", extraData);
		act.startActivityForResult(intent, requestCode);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != mRequestCode || mPurchaseListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		mPurchaseListener = null;
		if (sPaid && resultCode == Activity.RESULT_OK) {
			listener.onIabPurchaseFinished(new IabResult(true, "Success"), new Purchase(mSku));
		} else {
			listener.onIabPurchaseFinished(new IabResult(false, "Purchase not paid."), null);
		}
		return true;
	}

	public void dispose() {
		mPurchaseListener = null;
	}
}
