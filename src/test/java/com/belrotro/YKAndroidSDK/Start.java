package com.belrotro.YKAndroidSDK;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Does Unity's part and no more: launches MainActivity with the link given as -Dlink, lets the
 * start-up work run, and prints what Unity would read. Run on its own: mvn test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start extends UnityTestBase {
	@Test
	public void start() {
		// With no -Dlink the property is null and the activity starts without data.
		MainActivity activity = start(System.getProperty("link")).get();
		// Runs work posted during start-up so its messages to Unity are logged before printing.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("GetIntentData() = \"" + activity.GetIntentData() + "\"");
		for (String message : sentToUnity()) {
			System.out.println("UnitySendMessage " + message);
		}
	}
}
