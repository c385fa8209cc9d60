package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

/**
 * Stand-in for the 360 sign-in service's screen, named by the sign-in intent; nothing starts it here.
 */
public class ContainerActivity extends Activity {
}
