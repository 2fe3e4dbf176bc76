/*
 * Shows a portrait splash screen, waits two seconds, then asks for audio, storage and phone-state
 * permissions through PermissionHelper, which reports back through the PermissionInterface methods
 * here. Whether the permissions are granted or refused, the flow moves on to the main screen or
 * the login screen, chosen by the stored auto-login setting.
 */
package com.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.MaApplication;
import com.seldeto.manage.NetProcess;
import com.bratato.R;
import com.util.PermissionHelper;
import com.util.PermissionInterface;
import com.util.PushUtil;
import com.util.SharedPreferencesUtil;

public class MaSplashActivity extends Activity implements PermissionInterface {

    private PermissionHelper mPermissionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ma_splash);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The helper gets this activity both as host and as the PermissionInterface that supplies
        // the permission list and request code and receives the outcome.
        mPermissionHelper = new PermissionHelper(this, this);
        // The request starts 2000 ms after creation, so the splash layout stays visible for at
        // least that long.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPermissionHelper.requestPermissions();
            }
        },2000);
    }

    /**
     * With auto-login, networking, foreground state and push are set up before the main screen
     * opens; otherwise the login screen opens. finish() removes the splash from the back stack so
     * Back does not return to it.
     */
    private void startNextActivity() {
        if (SharedPreferencesUtil.isAutoLogin()) {   // 从配置文件中确认是否需要自动登录
            NetProcess.setup(MaSplashActivity.this);   // 初始化网络服务
            MaApplication.setIsAppForeground(true);  // APP当前处于前台
            PushUtil.setupPushService(MaSplashActivity.this);  // 打开推送
            startActivity(new Intent(this, MaMainActivity.class));  // 启动主界面
        } else {
            startActivity(new Intent(this, MaLoginActivity.class));
        }
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A true result means the helper recognised and handled this request; any other result
        // falls through to the default handling.
        if (mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public String[] getPermissions() {
        return new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
        };
    }

    @Override
    public void requestPermissionsSuccess() {
        startNextActivity();
    }

    /**
     * A refusal still continues, so the app opens without the permissions instead of stopping on
     * the splash screen.
     */
    @Override
    public void requestPermissionsFail() {
        startNextActivity();
    }

    @Override
    public int getPermissionsRequestCode() {
        return 10000;
    }
}
