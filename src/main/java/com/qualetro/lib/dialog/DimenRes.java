package com.qualetro.lib.dialog;

/**
 * 弹窗尺寸。
 */

public final class DimenRes {
    /* 弹窗分割线高度 */
    public static final int dialog_divider_height = 2131099655;
}
