package com.qualetro.lib.dialog;

/**
 * 弹窗相关颜色。
 */

public final class ColorRes {
    /* 常规弹窗分割线颜色 */
    public static final int dialog_divider_color = 2131165191;
    /* 亮色主题弹窗分割线颜色 */
    public static final int dialog_divider_color_light = 2131165192;
}
