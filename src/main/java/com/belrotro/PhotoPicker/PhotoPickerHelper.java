/*
 * Lets Unity pick an image from the device gallery, optionally crop it to a 300x300 square, save
 * it as a JPEG and report back through UnitySendMessage. Init must store an Activity before
 * OpenPhoto runs, because GetActivity casts that context. OpenPhoto records the callback object
 * and crop flag, then starts the picker. The hosting activity forwards its results to
 * OnActivityResult, which either starts cropping through StartPhotoZoom or decodes the image and
 * hands it to SaveBitmap. The singleton keeps the callback name, crop flag and crop output URI
 * between these calls.
 */
package com.belrotro.PhotoPicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.belrotro.Util.NELog;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PhotoPickerHelper {
	private final String TAG = "PhotoPickerHelper";
	private Context mContext = null;
	/**
	 * Created on the first Instance() call, so every caller shares the callback name, crop flag
	 * and crop URI stored here.
	 */
	private static PhotoPickerHelper instance;// 实例本地变量
	/**
	 * OnActivityResult uses this code and PHOTO_RESULT_CODE to tell a pick result from a crop
	 * result. The activity forwards every result here, so these codes must differ from the other
	 * request codes it uses.
	 */
	private static final int PHOTO_REQUEST_CODE = 1;// 选取照片
	private static final int PHOTO_RESULT_CODE = 3;// 剪切结果
	/**
	 * Set by StartPhotoZoom before the crop activity starts, and read when the crop result
	 * arrives. With return-data false, the cropped image exists only in this file.
	 */
	private Uri mCropImageUri;// 截取的图片路径
	/**
	 * Names both the crop output in the external cache directory and the saved JPEG in the
	 * external files directory. On success this bare name is all that Unity receives.
	 */
	private String mCacheImageName = "CacheImage.jpg";// 保存图片名
	/**
	 * Unity method called on mGameObjectName with either "failure" or the saved file name.
	 */
	private String mGalleryImageReceiver = "GalleryImageReceiver";
	private boolean mIsCrop = false;// 是否缩放图片
	private String mGameObjectName;// 回调对象

	public static PhotoPickerHelper Instance() {
		if (instance == null) {
			instance = new PhotoPickerHelper();
		}
		return instance;
	}

	// 初始化为Unity的上下文
	public void Init(Context context) {
		mContext = context;
	}

	public Activity GetActivity() {
		// Throws ClassCastException if Init was given a context that is not an Activity, and
		// returns null before Init runs.
		return (Activity) mContext;
	}

	// 选取相册图片
	public void OpenPhoto(String gameObjectName, boolean isCrop) {
		mGameObjectName = gameObjectName;
		mIsCrop = isCrop;
		
		// Picks from the external image store. The result reaches OnActivityResult with
		// PHOTO_REQUEST_CODE only if the hosting activity forwards it.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		GetActivity().startActivityForResult(intent, PHOTO_REQUEST_CODE);
	}

	// 缩放图片
	public void StartPhotoZoom(Context context, Uri uri) {
		// With no uri there is nothing to crop: Unity's object gets "failure".
		if(uri == null) {
			NELog.LogD(TAG, "读取相册缩放图片 ==>> uri == Null");
			UnityPlayer.UnitySendMessage(mGameObjectName, mGalleryImageReceiver, "failure");
			return;
		}
		
		if (context == null) {
			NELog.LogD(TAG, "读取相册缩放图片 ==>> context == null");
			UnityPlayer.UnitySendMessage(mGameObjectName, mGalleryImageReceiver, "failure");
			return;
		}
		// Any earlier crop file is deleted and recreated so the crop writes a fresh file. An
		// IOException here is only printed and the crop still starts.
		File cropFile = new File(GetActivity().getExternalCacheDir(), mCacheImageName);
		
		try {
			if (cropFile.exists()) {
				cropFile.delete();
			}
			cropFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mCropImageUri = Uri.fromFile(cropFile);
		
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {// 7.0 解决适配问题
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		intent.putExtra("crop", "true");
		// aspectX,aspectY 是宽高的比例
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是剪切图片的宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		// The cropped bitmap is not returned in the result intent, so OnActivityResult reads it
		// from mCropImageUri.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mCropImageUri);
		intent.putExtra("noFaceDetection", true); // no face detection
		NELog.LogD(TAG, "Flow 缩放");
		// Any exception from starting the crop, such as no activity handling the action, sends
		// "failure" to Unity.
		try {
			((Activity) context).startActivityForResult(intent, PHOTO_RESULT_CODE);
		} catch (Exception e) {
			NELog.LogD(TAG, e.getMessage());
			e.printStackTrace();
			UnityPlayer.UnitySendMessage(mGameObjectName, mGalleryImageReceiver, "failure");
		}
	}

	// 保存图片到本地
	public void SaveBitmap(Bitmap bm) throws IOException {
		if(bm == null) {
			NELog.LogD(TAG, " SaveBitmap| bitmap = Null");
			return;
		}
		// Concatenation turns the directory File into its path text.
		String path = mContext.getExternalFilesDir(null) + "";
		NELog.LogD(TAG, "path====" + path);
		FileOutputStream out = null;
		try {
			File f = new File(path);
			if (!f.exists()) {
				f.mkdirs();
			}
			String strCaptureFilePath = path + "/" + mCacheImageName;
			// If opening the stream fails, Unity's object gets "failure" and nothing more is done.
			out = new FileOutputStream(strCaptureFilePath);
		} catch (FileNotFoundException e) {
			NELog.LogD(TAG, e.getMessage());
			e.printStackTrace();
			UnityPlayer.UnitySendMessage(mGameObjectName, mGalleryImageReceiver, "failure");
			return;
		}

		try {
			// Writes JPEG at quality 100 and overwrites the previous file with the same name each
			// time, so Unity must read it before the next pick.
			bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} catch (IOException e) {
			NELog.LogD(TAG, e.getMessage());
			e.printStackTrace();
		}

		try {
			out.close();
		} catch (IOException e) {
			NELog.LogD(TAG, e.getMessage());
			e.printStackTrace();
		}
		
		NELog.LogD(TAG, mGameObjectName);
		// Sends only the file name, so the Unity side has to resolve it under the external files
		// directory.
		UnityPlayer.UnitySendMessage(mGameObjectName, mGalleryImageReceiver, mCacheImageName);
	}

	// 接收返回结果
	public void OnActivityResult(int requestCode, int resultCode, Intent data) {
		// When no intent comes back, Unity is not told anything.
		if (data == null) {
			return;
		}
		
		// A cancel is only logged, and Unity gets no message.
		if (resultCode == Activity.RESULT_CANCELED) {
			NELog.LogD(TAG, "用户已取消");
		} else if (resultCode == Activity.RESULT_OK) {
			NELog.LogD(TAG, "用户确认");
			
			// With cropping on, a pick result starts the crop, and its own result comes back later
			// under PHOTO_RESULT_CODE.
			if (requestCode == PHOTO_REQUEST_CODE && mIsCrop) {
				NELog.LogD(TAG, "选取相册图片完毕");
				StartPhotoZoom(mContext, data.getData());
			} else if (requestCode == PHOTO_REQUEST_CODE || requestCode == PHOTO_RESULT_CODE) {
				// With mIsCrop the cropped file is saved; without it the picked image is saved at
				// once, the same way.
				Uri imageUri = (requestCode == PHOTO_REQUEST_CODE) ? data.getData() : mCropImageUri;
				try {
					NELog.LogD(TAG, "裁切图片完毕，准备保存Bitmap");
					if (imageUri != null) {
						// The stream is closed by try-with-resources. If decodeStream cannot
						// decode the data it returns null, and SaveBitmap then returns without
						// messaging Unity.
						try (InputStream in = GetActivity().getContentResolver().openInputStream(imageUri)) {
							SaveBitmap(BitmapFactory.decodeStream(in));
						}
					} else {
						UnityPlayer.UnitySendMessage(mGameObjectName, mGalleryImageReceiver, "failure");
					}
				} catch (IOException e) {
					NELog.LogE(TAG, e.getMessage(), e);
					e.printStackTrace();
				}
			}
		}
	}
}
