/*
 * Unity host activity that connects Java helpers for SDK utilities, crash reporting, Wi-Fi signal,
 * photo picking, Google Play billing and permissions to the Unity player. Unity reaches their
 * singletons through its Get/Init methods. onCreate stores a deep link's page and text parameters
 * for GetIntentData and delays helper setup until after the window is laid out. onActivityResult
 * passes each result to the photo picker, billing, permissions and its own share check in turn,
 * and permission results go to PermissionHelper. It also shares images, restarts the app and
 * reports whether developer options are on.
 */
package com.belrotro.YKAndroidSDK;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.firebase.messaging.MessageForwardingService;
import com.belrotro.GooglePlay.NEIabGooglePlayIab;
import com.belrotro.PhotoPicker.PhotoPickerHelper;
import com.belrotro.Util.NELog;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.util.Hashtable;

public class MainActivity extends UnityPlayerActivity {
	private final String TAG = "MainActivity";
	/**
	 * Holds "page##text", or the empty string when the launch had no data. For example,
	 * ?page=shop&text=hi gives "shop##hi", and a missing text gives "shop##".
	 */
	private String mIntentData = "";
	/**
	 * Request code of the latest share, defaulting to 209. SendSharePhoto overwrites it and
	 * onActivityResult compares against it.
	 */
	private int mRequestCode = 209;
	private final String mUnityObject = "GameCore";

	private Handler myHandler = new Handler();
	/**
	 * Initializes the helpers on the main thread once the decor view has run its posted work. It
	 * also hands this activity to PhotoPickerHelper, the same as InitPhotoPicker does on demand.
	 */
	private Runnable mLoadingRunnable = new Runnable() {
		@Override
		public void run() {
			//Init
			SDKUtils.Instance().init(MainActivity.this);
			InitBugly("YOUR_BUGLY_APP_ID");
			InitWifiSignal();
			//Photo Picker
			PhotoPickerHelper.Instance().Init(MainActivity.this);
		}
	};
	
	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	protected void onCreate(Bundle saveInstance) {
		// Any player left on this instance is shut down before super.onCreate creates a new one.
		if (mUnityPlayer != null) {
			mUnityPlayer.quit();
			mUnityPlayer = null;
		}
		super.onCreate(saveInstance);
		// 处理跨页面跳转
		CheckIntentData();
		// The decor view post runs after the view is attached, and the handler post then queues
		// loading behind that pass.
		getWindow().getDecorView().post(new Runnable() {
			@Override
			public void run() {
				myHandler.post(mLoadingRunnable);
			}
		});
		// The policy is built before any detection is added, so an empty VM policy is installed
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		builder.detectFileUriExposure();
	}

	// 检查是否有页面跳转
	private void CheckIntentData() {
		Intent intent = getIntent();
		// Only launches that carry a data URI set mIntentData.
		if (intent.getData() != null) {
			Uri uri = intent.getData();
			NELog.LogD("PageData", uri.toString());

			String page = uri.getQueryParameter("page");
			String other = uri.getQueryParameter("text");

			if (TextUtils.isEmpty(page))
				page = "";
			if (TextUtils.isEmpty(other))
				other = "";

			NELog.LogD("PageData", "去页面：" + page + " text： " + other);
			// When both parameters are missing, Unity receives "##".
			mIntentData = page + "##" + other;
		}
	}

	// 获取页面跳转数据
	public String GetIntentData() {
		return mIntentData;
	}

	// 设置Android 打印级别
	public void SetAndroidLogLevel(int InLevel) {
		// Sets a static field, so the level applies to all later logging everywhere.
		NELog.logLevel = InLevel;
	}

	// ===========YKSDK===================
	// 获取SDKUtils 工具类单例
	public Object GetSDKUtilsInstance() {
		return SDKUtils.Instance();
	}

	
	// ===========Permission===================
	// 获取Permission 工具类单例
	public Object GetPermissionInstance() {
		return PermissionHelper.Instance();
	}

	// ===========GooglePlay===================
	// 获取GooglePlay 工具类单例
	public Object GetGooglePlayInstance() {
		return NEIabGooglePlayIab.Instance();
	}

	// 初始化GooglePlay
	public Object InitGooglePlayIab(String key,String gameObjectName) {
		// The context is given before SetUpIabHelper, and the callback object is set last. The
		// instance is returned to Unity as an Object.
		NEIabGooglePlayIab iab = NEIabGooglePlayIab.Instance();
		iab.init(this);
		iab.SetUpIabHelper(key);
		iab.SetGameObjectName(gameObjectName);
		return iab;
	}

	// 购买商品
	public void PayForProduct(String IAPId,String IAPSecKey) {
		NELog.LogD("PayForProduct", IAPId);
		// Hashtable rejects null values, so a null id or key throws NullPointerException here.
		Hashtable<String, String> IAPInfo = new Hashtable<String, String>();
		IAPInfo.put("IAPId", IAPId);
		IAPInfo.put("IAPSecKey", IAPSecKey);
		NEIabGooglePlayIab.Instance().PayForProduct(IAPInfo);
	}

	// ===========Wifi Signal===================
	public Object GetWifiSignalInstance() {
		return WifiSignalHelper.Instance();
	}

	// 初始化WIFI信号
	public Object InitWifiSignal(){
		WifiSignalHelper helper = WifiSignalHelper.Instance();
		helper.init(this);
		return helper;
	}

	
	@Override
	protected void onNewIntent(Intent intent) {
		// The new intent does not update mIntentData. Its extras and data are copied into a
		// RECEIVE intent for Firebase's MessageForwardingService.
		Intent it = new Intent(this, MessageForwardingService.class);
		it.setAction("com.google.android.c2dm.intent.RECEIVE");
		it.putExtras(intent);
		it.setData(intent.getData());
		startService(it);
	}


	// 初始化bugly
	public void InitBugly(String key){
		CrashReport.initCrashReport(getApplicationContext(), key, false);
		
	}

	
	// ===========GetPhotoPicker===================
	// 获取PhotoPicker 工具类单例
	public Object GetPhotoPickerInstance() {
		return PhotoPickerHelper.Instance();
	}

	// 初始化PhotoPicker
	public Object InitPhotoPicker() {
		PhotoPickerHelper helper = PhotoPickerHelper.Instance();
		helper.Init(this);
		return helper;
	}

	// 重启
	public void doRestart(int c) {
		NELog.LogD(TAG, "========restart " + c);
		// Schedules the launch intent on the wall clock c milliseconds ahead, then finishes and
		// kills this process so the alarm relaunches the app. For example, c=1000 relaunches about
		// one second later.
		PendingIntent restartIntent = PendingIntent.getActivity(this, 0, getPackageManager().getLaunchIntentForPackage(getPackageName()), 0);
		//退出程序
		AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis()+ c, restartIntent); // 重启应用
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	// 返回的数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// PhotoPicker 返回
		PhotoPickerHelper.Instance().OnActivityResult(requestCode, resultCode, data);
		// GooglePlay 返回
		if (!NEIabGooglePlayIab.Instance().onActivityResult(requestCode,resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		} 
		else {
			NELog.LogD("IABGooglePlay", "onActivityResult handled by IABUtil.");
		}

		// Permission 系统权限返回
		PermissionHelper.Instance().onActivityResult(requestCode, resultCode, data);
		
		// Only RESULT_OK reports to Unity, for example "success$$209". Any other result is just
		// logged.
		if (requestCode == mRequestCode) {
			if (resultCode == RESULT_OK) {
				UnityPlayer.UnitySendMessage(mUnityObject, "SendShareResult", "success" + "$$" + mRequestCode);
			} else {
				NELog.LogD(TAG, "SendSharePhoto failure");
			}
		}
	}
	// 分享图片
	public void SendSharePhoto(String packageName, String path, String shareText, String title, final int requestCode) {
		try {
			mRequestCode = requestCode;
			Uri imageUri = Uri.parse("file://" + new File(path).getAbsolutePath());
			StringBuilder messageBuilder = new StringBuilder();
			// A null shareText or title throws NullPointerException, which the catch below logs.
			if (!shareText.isEmpty()) {
				messageBuilder.append(shareText);
			}
			if (!title.isEmpty()) {
				// A title is added on a new line after the text; with no text, the message is the
				// title alone.
				if (!shareText.isEmpty()) {
					messageBuilder.append("\n");
				}
				messageBuilder.append(title);
			}
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			// A null or empty package leaves the target open, so the chooser lists every app that
			// handles image/jpeg.
			if (packageName != null && !packageName.isEmpty()) {
				shareIntent.setPackage(packageName);
			}
			shareIntent.setType("image/jpeg");
			shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
			shareIntent.putExtra(Intent.EXTRA_TEXT, messageBuilder.toString());
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			// The result returns to onActivityResult under mRequestCode.
			startActivityForResult(Intent.createChooser(shareIntent, "Send your Share"), mRequestCode);
		} catch (Exception e) {
			e.printStackTrace();
			NELog.LogE(TAG, "SendSharePhoto error", e);
		}
	}

	@Override
	protected void onDestroy() {
		// The billing helper is torn down before the activity itself.
		NEIabGooglePlayIab.Instance().onDestroy();
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionHelper.Instance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	   // 判断是否开启开发者选项
		public int IsDeveloperMode() {
			// Returns 1 when developer options are enabled, and 0 otherwise or when the setting is
			// absent.
			return Settings.Secure.getInt(getContentResolver(), Settings.Secure.DEVELOPMENT_SETTINGS_ENABLED, 0);
		}
}
