/*
 * Keeps a static map from billing code to result. doBilling passes that result to the callback at
 * once, 2 when none is set, and getActivateFlag reports true only for 1; exit shows a two-button
 * dialog, and the other calls only log or return fixed values.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the billing service. Nothing can be paid here: every billing code is unpaid (result
 * 2) unless a test has set another result for it with setResultCode.
 */
public class GameInterface {
	private static final String TAG = "GameInterface";
	private static final Map<String, Integer> resultCodes = new HashMap<String, Integer>();

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	/** For tests only: 1 paid, 2 failed, others cancelled. */
	public static void setResultCode(String billingIndex, int resultCode) {
		resultCodes.put(billingIndex, resultCode);
	}

	public static void initializeApp(Activity activity) {
		Log.i(TAG, "initializeApp " + activity.getPackageName());
	}

	public static void doBilling(Context context, boolean useSms, boolean isRepeated, String billingIndex,
			String cpParam, IPayCallback callback) {
		Integer resultCode = resultCodes.get(billingIndex);
		callback.onResult(resultCode == null ? 2 : resultCode, billingIndex, null);
	}

	public static boolean getActivateFlag(String billingIndex) {
		return Integer.valueOf(1).equals(resultCodes.get(billingIndex));
	}

	public static void exit(Context context, final GameExitCallback callback) {
		new AlertDialog.Builder(context).setMessage("Exit the game?")
				.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onConfirmExit();
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onCancelExit();
					}
				}).show();
	}

	public static void viewMoreGames(Context context) {
		Log.i(TAG, "viewMoreGames");
	}

	public static boolean isMusicEnabled() {
		return true;
	}
}
