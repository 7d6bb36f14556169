/*
 * Checks PermissionHelper, reached through MainActivity, as Unity uses it. The tests cover whether
 * permissions are held, how a request's answers are reported, and what a denial that can no longer
 * be asked again opens.
 */
package com.belrotro.YKAndroidSDK;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.SEND_SMS;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest extends UnityTestBase {
	private final MainActivity activity = launch();
	private final PermissionHelper helper = (PermissionHelper) activity.GetPermissionInstance();

	@Test
	public void checkPermissionNeedsEveryOneHeld() {
		shadowOf(activity.getApplication()).grantPermissions(CAMERA);
		assertEquals(1, helper.checkPermission(new String[]{CAMERA}));
		// A single permission that is not held among those asked makes the check return 0.
		assertEquals(0, helper.checkPermission(new String[]{CAMERA, RECORD_AUDIO}));
	}

	@Test
	public void requestReportsGrantedAndDeniedNamesJoined() {
		String[] perms = {CAMERA, RECORD_AUDIO, READ_CONTACTS, SEND_SMS};
		helper.SetGameObjectName("Perms");
		helper.requestPermission("needed", 5, perms);
		assertArrayEquals(perms, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
		// Answers are matched to names by position. Granted names go to onPermissionsGranted and
		// denied ones to onPermissionsDenied, each list joined by "&&", granted first.
		activity.onRequestPermissionsResult(5, perms, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED, PERMISSION_GRANTED, PERMISSION_DENIED});
		assertEquals(asList("Perms.onPermissionsGranted(" + CAMERA + "&&" + READ_CONTACTS + ")",
				"Perms.onPermissionsDenied(" + RECORD_AUDIO + "&&" + SEND_SMS + ")"), sentToUnity());
	}

	@Test
	public void permanentDenialOpensAppSettingsDialogAfterUnityIsTold() {
		String[] perms = {CAMERA};
		// While Android would still show a rationale the denial is not permanent, so no settings
		// screen starts.
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
		activity.onRequestPermissionsResult(6, perms, new int[]{PERMISSION_DENIED});
		assertNull(shadowOf(activity).getNextStartedActivity());

		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, false);
		activity.onRequestPermissionsResult(6, perms, new int[]{PERMISSION_DENIED});
		// Each denial sends Unity one message, two in all. Only the second, with no rationale
		// left, starts the app settings dialog's holder activity.
		assertEquals(2, sentToUnity().size());
		Intent dialog = shadowOf(activity).getNextStartedActivity();
		assertEquals(AppSettingsDialogHolderActivity.class.getName(), dialog.getComponent().getClassName());
	}
}
