/*
 * Runs Google Play purchases for Unity through one shared IabHelper. Calls must come in order:
 * init stores the activity, SetUpIabHelper swaps in a helper that is kept only once its setup
 * succeeds, and PayForProduct starts the purchase. The host activity must pass its
 * onActivityResult here, since only that lets the helper finish the purchase and tell Unity which
 * way it went.
 */
package com.belrotro.GooglePlay;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Purchase;
import com.belrotro.Util.NELog;
import com.unity3d.player.UnityPlayer;

import java.util.Hashtable;

/**
 * Singleton for Google Play purchases; each purchase's end goes to Unity's object set with
 * SetGameObjectName, as OnPaySuccess with the SKU or OnPayFailure with the store's message.
 */
public class NEIabGooglePlayIab {
	private final String TAG = "NEIabGooglePlayIab";
	private static final int RC_REQUEST = 10001;// 购买请求码
	private static NEIabGooglePlayIab instance;
	private Activity mActivity;
	private IabHelper mHelper;// 未设置成功时为空
	private String mGameObjectName = "";

	public static NEIabGooglePlayIab Instance() {
		if (instance == null) {
			instance = new NEIabGooglePlayIab();
		}
		return instance;
	}

	public void init(Activity activity) {
		mActivity = activity;
	}

	public void SetGameObjectName(String gameObjectName) {
		mGameObjectName = gameObjectName;
	}

	public void SetUpIabHelper(String key) {
		// Clearing first means a failed setup leaves mHelper null, so PayForProduct reports
		// failure rather than using the old helper.
		onDestroy();// 释放旧的 helper
		final IabHelper helper = new IabHelper(mActivity, key);
		helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				if (result.isFailure()) {
					NELog.LogD(TAG, "Problem setting up in-app billing: " + result.getMessage());
					return;
				}
				mHelper = helper;
			}
		});
	}

	public void PayForProduct(Hashtable<String, String> IAPInfo) {
		if (mHelper == null) {
			NELog.LogD(TAG, "PayForProduct: billing is not set up");
			UnityPlayer.UnitySendMessage(mGameObjectName, "OnPayFailure", "Billing is not set up.");
			return;
		}
		// IAPInfo gives the SKU under "IAPId" and the developer payload under "IAPSecKey"; a
		// missing key passes null.
		mHelper.launchPurchaseFlow(mActivity, IAPInfo.get("IAPId"), RC_REQUEST, new IabHelper.OnIabPurchaseFinishedListener() {
			@Override
			public void onIabPurchaseFinished(IabResult result, Purchase info) {
				if (result.isFailure()) {
					UnityPlayer.UnitySendMessage(mGameObjectName, "OnPayFailure", result.getMessage());
				} else {
					UnityPlayer.UnitySendMessage(mGameObjectName, "OnPaySuccess", info.getSku());
				}
			}
		}, IAPInfo.get("IAPSecKey"));
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// False when no helper exists or the helper does not claim the request code, so the caller
		// can handle the result itself.
		return mHelper != null && mHelper.handleActivityResult(requestCode, resultCode, data);
	}

	public void onDestroy() {
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
	}
}
