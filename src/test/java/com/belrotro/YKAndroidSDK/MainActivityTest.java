/*
 * Checks, one behaviour per test, what MainActivity hands to Unity and what it asks of Android.
 * Each test launches its own activity through UnityTestBase. It reads the outcome from Robolectric
 * shadows, or from the "Unity" log lines that sentToUnity returns.
 */
package com.belrotro.YKAndroidSDK;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.belrotro.Util.NELog;
import com.google.firebase.messaging.MessageForwardingService;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowWifiManager;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends UnityTestBase {
	@Test
	public void launchLinkGivesPageAndText() {
		// The link's page and text parameters come back joined by "##". A link with no text leaves
		// the part after "##" empty, and a launch with no link gives an empty string.
		assertEquals("shop##hi", start("demo://open?page=shop&text=hi").get().GetIntentData());
		assertEquals("shop##", start("demo://open?page=shop").get().GetIntentData());
		assertEquals("", launch().GetIntentData());
	}

	@Test
	public void logLevelDecidesWhichLinesAreWritten() {
		MainActivity activity = launch();
		// SetAndroidLogLevel sets NELog's threshold. At ERROR the debug line is dropped, and back
		// at VERBOSE it is written, so exactly two lines remain.
		activity.SetAndroidLogLevel(Log.ERROR);
		NELog.LogD("Level", "debug hidden");
		NELog.LogE("Level", "error shown", null);
		activity.SetAndroidLogLevel(Log.VERBOSE);
		NELog.LogD("Level", "debug shown");
		assertEquals(asList("error shown", "debug shown"), logs("Level"));
	}

	@Test
	public void sharePhotoStartsChooserAndReportsItsResult() {
		MainActivity activity = launch();
		activity.SendSharePhoto("com.example.chat", "/tmp/shot.jpg", "text", "title", 7);
		Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		assertEquals("com.example.chat", send.getPackage());
		assertEquals(Uri.parse("file:///tmp/shot.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
		// Text and title are joined with a newline; with empty text, as in the second share below,
		// only the title is sent.
		assertEquals("text\ntitle", send.getStringExtra(Intent.EXTRA_TEXT));

		// A result for request code 8 sends Unity nothing. The chooser's own result is reported as
		// success, with the 7 passed to SendSharePhoto appended after "$$".
		activity.onActivityResult(8, Activity.RESULT_OK, null);
		assertEquals(Collections.emptyList(), sentToUnity());
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
		assertEquals(asList("GameCore.SendShareResult(success$$7)"), sentToUnity());

		activity.SendSharePhoto("", "/tmp/shot.jpg", "", "title", 7);
		send = shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("title", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void restartSetsAlarmForLaunchIntentAndFinishes() {
		MainActivity activity = launch();
		long now = System.currentTimeMillis();
		activity.doRestart(500);
		ScheduledAlarm alarm = shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC, alarm.getType());
		// The trigger time must fall between the moment before doRestart plus the 500 ms delay and
		// the moment after it plus the same delay.
		assertTrue(alarm.getTriggerAtMs() >= now + 500 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 500);
		// The alarm's pending intent must start MainActivity again, while the current activity
		// finishes.
		Intent restart = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void developerModeFollowsSystemSetting() {
		MainActivity activity = launch();
		Settings.Secure.putInt(activity.getContentResolver(), Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED, 1);
		// IsDeveloperMode mirrors the system development-settings flag as 1 or 0.
		assertEquals(1, activity.IsDeveloperMode());
		Settings.Secure.putInt(activity.getContentResolver(), Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED, 0);
		assertEquals(0, activity.IsDeveloperMode());
	}

	@Test
	public void newIntentIsForwardedToMessagingService() {
		MainActivity activity = launch();
		activity.onNewIntent(new Intent().setData(Uri.parse("demo://push")).putExtra("msg", "hi"));
		// The forwarded service intent must keep the new intent's data URI and extras and carry
		// the messaging receive action.
		Intent service = shadowOf(activity.getApplication()).getNextStartedService();
		assertEquals(MessageForwardingService.class.getName(), service.getComponent().getClassName());
		assertEquals("com.google.android.c2dm.intent.RECEIVE", service.getAction());
		assertEquals(Uri.parse("demo://push"), service.getData());
		assertEquals("hi", service.getStringExtra("msg"));
	}

	@Test
	public void startUpInitialisesBugly() {
		launch();
		assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
	}

	@Test
	public void wifiSignalLevelFollowsConnectionStrength() {
		WifiSignalHelper wifi = (WifiSignalHelper) launch().GetWifiSignalInstance();
		// Robolectric's WifiManager gives each connection's level as a share of the top level.
		ShadowWifiManager.setSignalLevelInPercent(1f);
		// With 5 levels the top level is 4, so full strength reads 4 and a quarter of it reads
		// 0.25 × 4 = 1.
		assertEquals(4, wifi.GetWifiSignal());
		ShadowWifiManager.setSignalLevelInPercent(0.25f);
		assertEquals(1, wifi.GetWifiSignal());
	}
}
