package com.qualetro.sleepassist;

import android.app.admin.DeviceAdminReceiver;

/**
 * 设备管理器接收器，激活后允许锁屏。
 * Device admin receiver; once active, it allows lockNow().
 */
public class LockReceiver extends DeviceAdminReceiver {
}
