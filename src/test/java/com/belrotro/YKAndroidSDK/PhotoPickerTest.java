/*
 * Walks a gallery pick through PhotoPickerHelper, with and without a crop step. It checks that the
 * image lands in CacheImage.jpg under the app's external files directory and that Unity hears the
 * file name or "failure". A 4x4 JPEG built in memory is served for the picked content URI.
 */
package com.belrotro.YKAndroidSDK;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.belrotro.PhotoPicker.PhotoPickerHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest extends UnityTestBase {
	private final MainActivity activity = launch();
	private final PhotoPickerHelper picker = (PhotoPickerHelper) activity.InitPhotoPicker();
	private final File saved = new File(activity.getExternalFilesDir(null), "CacheImage.jpg");

	private static byte[] jpeg() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	private void pick(boolean crop) {
		Uri picked = Uri.parse("content://media/external/images/media/1");
		// Registers the JPEG bytes under the picked URI so the content resolver can open it.
		shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg()));
		picker.OpenPhoto("Avatar", crop);
		IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		// The pick screen uses request code 1; the crop screen in the crop test uses code 3.
		assertEquals(1, pick.requestCode);
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
	}

	@Test
	public void cropPathSavesCroppedImage() throws IOException {
		pick(true);
		IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(3, crop.requestCode);
		Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writes an image to the file named in EXTRA_OUTPUT, as a crop screen would, before
		// answering the crop request.
		try (FileOutputStream out = new FileOutputStream(output.getPath())) {
			out.write(jpeg());
		}
		shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		assertTrue(saved.length() > 0);
		assertEquals(asList("Avatar.GalleryImageReceiver(CacheImage.jpg)"), sentToUnity());
	}

	@Test
	public void withoutCropPickedImageIsSavedAtOnce() {
		pick(false);
		// Without crop no second screen starts, and the file is already saved right after the
		// pick.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertTrue(saved.length() > 0);
		assertEquals(asList("Avatar.GalleryImageReceiver(CacheImage.jpg)"), sentToUnity());
	}

	@Test
	public void saveThatCannotOpenItsFileSendsFailure() {
		// A directory at the file's path makes the save fail, so Unity is sent "failure" instead
		// of the file name.
		assertTrue(saved.mkdirs());
		pick(false);
		assertEquals(asList("Avatar.GalleryImageReceiver(failure)"), sentToUnity());
	}
}
