/*
 * Starts MainActivity from a launcher intent and reads back log lines by tag, including each
 * UnitySendMessage call logged under "Unity".
 */
package com.belrotro.YKAndroidSDK;

import android.content.Intent;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Starts MainActivity as Unity does and reads what Unity was sent. */
public abstract class UnityTestBase {
	static ActivityController<MainActivity> start(String link) {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// A null link leaves the intent without data.
		if (link != null) {
			intent.setData(Uri.parse(link));
		}
		// setup() takes the activity through create, start and resume before returning it.
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	static MainActivity launch() {
		return start(null).get();
	}

	static List<String> logs(String tag) {
		List<String> lines = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			lines.add(item.msg);
		}
		return lines;
	}

	static List<String> sentToUnity() {
		return logs("Unity");
	}
}
