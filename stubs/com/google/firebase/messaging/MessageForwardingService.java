package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase's Unity messaging service, a plain Service that forwards nothing.
 */
public class MessageForwardingService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
