package com.qihoo.gamecenter.sdk.matrix;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

/**
 * Stand-in for the 360 sign-in service. No account can sign in here, so every request is answered
 * as cancelled (errno -1).
 */
public class Matrix {
	private static final String TAG = "Matrix";

	public static void init(Context context) {
		Log.i(TAG, "init");
	}

	public static void execute(Context context, Intent intent, IDispatcherCallback callback) {
		Log.i(TAG, "execute function_code=" + intent.getIntExtra("function_code", 0));
		callback.onFinished("{\"errno\":-1,\"errmsg\":\"cancelled\"}");
	}

	public static void destroy(Context context) {
		Log.i(TAG, "destroy");
	}
}
