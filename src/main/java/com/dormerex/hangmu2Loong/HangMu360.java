/*
 * Shows the 360 game center login when launched, then opens SplashScreen and closes itself. Matrix
 * is initialised in onCreate before the login intent runs, and destroyed in onDestroy. The login
 * result is only checked so that a cancel can be shown in a toast. Whether or not the user
 * cancelled, the flow moves on to SplashScreen.
 */
package com.dormerex.hangmu2Loong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import org.json.JSONObject;

public class HangMu360 extends Activity
{
    private boolean mIsInOffline = false;
    protected String mAccessToken = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Matrix.init(this);
        
        doSdkLogin(true);
    }

    @Override
    protected void onDestroy()
    {
        Matrix.destroy(this);
        super.onDestroy();
    }
    
    /**
     * 调起360SDK的登录界面
     */
    protected void doSdkLogin(boolean isLandScape)
    {
        mIsInOffline = false;
        Intent intent = getLoginIntent(isLandScape);

        Matrix.execute(this, intent, mLoginCallback);
    }

    private Intent getLoginIntent(boolean isLandScape)
    {
        // These extras are read by the SDK's ContainerActivity, so their names must match what the
        // SDK expects.
        Intent intent = new Intent(this, ContainerActivity.class);
        intent.putExtra("screen_orientation", isLandScape); // 是否横屏
        intent.putExtra("function_code", 257); // 登录功能
        intent.putExtra("login_show_close_icon", true); // 是否需要关闭图标
        intent.putExtra("support_offline", false); // 是否支持离线登录
        intent.putExtra("show_autologin_switch", true); // 是否显示自动登录开关
        intent.putExtra("hide_wellcom", true); // 隐藏登录欢迎界面
        intent.putExtra("social_share_debug", true); // 社交分享 debug 开关
        return intent;
    }

    private IDispatcherCallback mLoginCallback = new IDispatcherCallback()
    {
        @Override
        public void onFinished(String data)
        {
            // The return value is ignored; this is called only for its toast. finish removes this
            // activity so that Back does not return to the login screen.
            isCancelLogin(data);
            mIsInOffline = false;
            startActivity(new Intent(getApplication(),SplashScreen.class));
            finish();
        }
    };

    private IDispatcherCallback mLoginCallbackSupportOffline = new IDispatcherCallback()
    {
        @Override
        public void onFinished(String data)
        {
            if (isCancelLogin(data)) { }
        }
    };

    /**
     * 判断用户是否取消登录 JSON errno = -1,由于用户取消了登陆，引起返回
     */
    private boolean isCancelLogin(String data)
    {
        try
        {
            JSONObject json = new JSONObject(data);
            // A missing errno also defaults to -1 and counts as a cancel. For example, {"errno":0}
            // returns false, while {} shows a toast and returns true. Data that cannot be parsed
            // returns false without a toast.
            int errno = json.optInt("errno", -1);
            if (-1 == errno)
            {
                Toast.makeText(HangMu360.this, data, Toast.LENGTH_LONG).show();
                return true;
            }
        } catch (Exception e)
        {
            return false;
        }

        return false;
    }
}
