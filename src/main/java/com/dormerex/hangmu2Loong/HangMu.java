/*
 * Hosts the Cocos2d-x game and connects native game code to the billing, analytics and video
 * services on Android. The static request methods put a code and an optional string into a Message
 * and post it to the shared static handler. That handler is created in onCreate on the main
 * thread, so it dispatches each request there. Billing results come back through payCallback, and
 * activated query codes come back through the handler; both are passed on to native code. No
 * static method may be called before onCreate has set handler and instance.
 */
package com.dormerex.hangmu2Loong;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.umeng.analytics.game.UMGameAgent;

import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class HangMu extends Cocos2dxActivity implements VideoView.OnFinishListener {
	/**
	 * These are the values of Message.what that the handler switches on. Each static request
	 * method below sets one of them.
	 */
	private static final int HANDLER_PURCHASE_ORDER = 10;
	private static final int HANDLER_QUERY_ORDER = 11;
	private static final int HANDLER_SEND_EMAIL = 5;
	private static final int HANDLER_SHOW_EXITGAME = 6;
	private static final int HANDLER_SHOW_MOREGAME = 7;
	private static final int HANDLER_YOUMENG_TJ = 12;

	/**
	 * These are implemented in native code, so a library must be loaded first. The static block
	 * below does that when the class loads.
	 */
	public static native void nativePayFinish(String orderID);
	public static native void nativePayFail(String orderID);
	public static native void nativeQueryFinish(String orderID);
	private static native void nativeExitCocos2d();
	
	/**
	 * Set in onCreate so that static methods called from native code can reach the live activity.
	 * It is null until then.
	 */
	static HangMu instance;
	private Context context;
	private GameInterface.IPayCallback payCallback;
	private ProgressDialog mProgressDialog;	//进度窗

	ViewGroup group;
	VideoView videoView;

	/**
	 * Static so the static request methods can post to it. Each onCreate replaces it with a new
	 * handler bound to the main thread.
	 */
	private static Handler handler;

	static {
		System.loadLibrary("hangmu");
	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		instance = this;
		group = (ViewGroup)getWindow().getDecorView();
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage("请稍候...");		
		context = this;
		
		GameInterface.initializeApp(this);
		// Result code 1 reports success with the billing index as the order id, and 2 reports
		// failure as "fail-2". Any other code is treated as a cancel and reported as "fail-3". A
		// toast shows the outcome in every case.
		payCallback = new GameInterface.IPayCallback() {
			@Override
			public void onResult(int resultCode, String billingIndex, Object obj) {
				String result = "";
				switch (resultCode) {
				case 1:
					result = "购买道具：[" + billingIndex + "] 成功！";
					HangMu.PayFinish(billingIndex);
					break;
				case 2:
					result = "购买道具：[" + billingIndex + "] 失败！";
					HangMu.PayFail("fail-2");
					break;
				default:
					result = "购买道具：[" + billingIndex + "] 取消！";
					HangMu.PayFail("fail-3");
					break;
				}
				Toast.makeText(HangMu.this, result, Toast.LENGTH_SHORT).show();
			}
		};
		UMGameAgent.init(this);
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case HANDLER_SHOW_EXITGAME:
					exitGame();
					break;
				case HANDLER_SHOW_MOREGAME:
					GameInterface.viewMoreGames(context);
					break;
				case HANDLER_PURCHASE_ORDER:
					 String strPayCode = (String) msg.obj;
					 GameInterface.doBilling(HangMu.this, true, true, strPayCode, null, payCallback);
					break;
				case HANDLER_QUERY_ORDER:
					String strQueryCode = (String) msg.obj;
					// Only an activated code reaches native code. An inactive code gets no
					// callback of any kind.
					if (GameInterface.getActivateFlag(strQueryCode)) {
						HangMu.QueryFinish(strQueryCode);
					}
					break;
				case HANDLER_YOUMENG_TJ:
					String strCode = (String) msg.obj;
					doMyEvent(strCode);
					break;
				default:
					break;
				}
			}
		};
	}
	
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Asks for RGB565 with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}
	
	/**
	 * If the asset cannot be opened, the stack trace is printed and the view is still added to the
	 * decor view.
	 */
	private void showVideo(String name){
		Log.i("", "name=" + name);
		videoView = new VideoView(this);
		videoView.setOnFinishListener(this);
		
		try {
			AssetFileDescriptor afd = getAssets().openFd(name);
			videoView.setVideo(afd);
		} catch (IOException e) {
			e.printStackTrace();
		}
		group.addView(videoView);
		videoView.setZOrderMediaOverlay(true);
	}
	
	/**
	 * May be called from any thread because the view work is posted to the UI thread. The call is
	 * dropped silently while no activity exists.
	 */
	public static void playVideo(final String name){
		Log.i("", "fyp show video!!");
		if(instance != null){		
			instance.runOnUiThread(new Runnable() {
				public void run() {
					instance.showVideo(name);
				}
			});
		}
		
	}
	 
	@Override
	protected void onResume() {
		super.onResume();
		Log.d("fyp", "onResume");
		UMGameAgent.onResume(this);
	}
	/**
	 * Only logs which branch was taken. A null code from YouMengTj would throw here on the main
	 * thread.
	 */
	protected void doMyEvent(String strCode) {
		if (strCode.equals("BUYFULL")) {
			Log.i("HangMu", "fyp show doMyEvent:Buy1");
		}
		else {
			Log.i("HangMu", "fyp show doMyEvent:Buy2");
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		UMGameAgent.onPause(this);
	}
	
	/**
	 * Recreates the dialog if it is null, and skips show while it is already visible, so repeated
	 * calls do not stack dialogs.
	 */
	private void showProgressDialog(){
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage("请稍候.....");
		}

		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}
	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
	/**
	 * May be called from any thread. It throws NullPointerException if onCreate has not yet set
	 * handler.
	 */
	public static void PurchaseOrder(String strPayCode) {
		Message msg = new Message();
		msg.what = HANDLER_PURCHASE_ORDER;
		msg.obj = strPayCode;
		handler.sendMessage(msg);
		
	}
	public static void QueryOrder(String strPayCode) {
		Message msg = new Message();
		msg.what = HANDLER_QUERY_ORDER;
		msg.obj = strPayCode;
		handler.sendMessage(msg);
		
	}
	public static void YouMengTj(String strCode) {
		Message msg = new Message();
		msg.what = HANDLER_YOUMENG_TJ;
		msg.obj = strCode;
		handler.sendMessage(msg);
		
	}
	
	public static void showMoreGame(){
		Message msg = new Message();
		msg.what = HANDLER_SHOW_MOREGAME;
		msg.obj = null;
		handler.sendMessage(msg);
	}
	/**
	 * True only means the request was queued. The user's choice arrives later through the
	 * callbacks in exitGame.
	 */
	public static boolean showExitGame(){
		Message msg = new Message();
		msg.what = HANDLER_SHOW_EXITGAME;
		msg.obj = null;
		handler.sendMessage(msg);
		return true;
	}
	/**
	 * These thin wrappers give Java code one place to reach the native result callbacks.
	 */
	public static void PayFinish(String orderID){
		nativePayFinish(orderID);
	}
	
	public static void PayFail(String orderID){
		nativePayFail(orderID);
	}
	public static void QueryFinish(String orderID){
		nativeQueryFinish(orderID);
	}
	
    public static boolean getMusicEnabled() {
        return GameInterface.isMusicEnabled();
    }
    
    private void exitGame() {

		// When the user confirms, native Cocos2d teardown runs before finish closes the activity.
		// Cancel only shows a toast.
		GameInterface.exit(this, new GameInterface.GameExitCallback() {
			
			@Override
			public void onConfirmExit() {
				nativeExitCocos2d();
				finish();
			}
			
			@Override
			public void onCancelExit() {
				Toast.makeText(context, "onCancelExit", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed and opens the exit flow, so default back handling never runs.
		// Other keys fall through to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitGame();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	public void onVideoFinish() {
		 
		// Dropping the reference lets the next playVideo start with a fresh view.
		group.removeView(videoView);
		videoView = null;
	}
	 
}
