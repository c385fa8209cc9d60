package com.qihoo.gamecenter.sdk.common;

/**
 * Stand-in for the 360 sign-in service's answer callback.
 */
public interface IDispatcherCallback {
	void onFinished(String data);
}
