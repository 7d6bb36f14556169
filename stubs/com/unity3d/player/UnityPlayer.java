package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity engine's player, which Unity's build supplies. It runs no engine:
 * UnitySendMessage writes each message under the log tag "Unity" as object.method(message).
 */
public class UnityPlayer extends FrameLayout {
	public UnityPlayer(Context context) {
		super(context);
	}

	// The engine would stop here; the stand-in has nothing to stop.
	public void quit() {
	}

	public static void UnitySendMessage(String object, String method, String message) {
		Log.i("Unity", object + "." + method + "(" + message + ")");
	}
}
