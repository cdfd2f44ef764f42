/*
 * Entry activity behind the sleep icon. It locks the screen at once when LockReceiver is an active
 * device admin; otherwise it opens MainActivity so the admin can be activated. It finishes in both
 * cases, so it never stays on screen.
 */
package com.qualetro.sleepassist;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;

import com.qualetro.sleepassist.util.SdkVersion;

public class SleepActivity extends Activity {
    /**
     * 锁定屏幕或启动设置界面（当设备管理器未激活时）。
     */
    private void lockOrLaunch() {
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getSystemService(
                Context.DEVICE_POLICY_SERVICE);
        ComponentName adminComponent = new ComponentName(SleepActivity.this,
                LockReceiver.class);

        // lockNow is reached only with an active admin, which that call requires.
        if (!devicePolicyManager.isAdminActive(adminComponent)) {
            startActivity(new Intent(SleepActivity.this, MainActivity.class));
            finish();
        } else {
            devicePolicyManager.lockNow();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SdkVersion.SDK_INT >= Build.VERSION_CODES.M) {
            // On Marshmallow and later the main thread blocks for 400 ms before locking or
            // launching.
            SystemClock.sleep(400L);
        }

        lockOrLaunch();
    }
}
