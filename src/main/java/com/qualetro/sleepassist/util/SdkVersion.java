package com.qualetro.sleepassist.util;

import android.os.Build;

/**
 * 系统版本。
 */

public final class SdkVersion {
    /* 当前系统API级别 */
    public static final int SDK_INT = Build.VERSION.SDK_INT;
}
