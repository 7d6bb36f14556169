package com.android.vending.billing.util;

/**
 * Part of the in-app billing stand-in: the outcome of a setup or purchase.
 */
public class IabResult {
	private final boolean mSuccess;
	private final String mMessage;

	/**
	 * Takes a success flag; the billing sample's IabResult takes a response code.
	 */
	public IabResult(boolean success, String message) {
		mSuccess = success;
		mMessage = message;
	}

	public boolean isFailure() {
		return !mSuccess;
	}

	public String getMessage() {
		return mMessage;
	}
}
