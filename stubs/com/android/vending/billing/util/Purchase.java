package com.android.vending.billing.util;

/**
 * Part of the in-app billing stand-in: a paid purchase.
 */
public class Purchase {
	private final String mSku;

	/**
	 * Built from the SKU alone; the billing sample's Purchase parses the store's JSON.
	 */
	public Purchase(String sku) {
		mSku = sku;
	}

	public String getSku() {
		return mSku;
	}
}
