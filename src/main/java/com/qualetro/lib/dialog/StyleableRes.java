/*
 * Attribute id array and index used to read the lightTheme flag of RootView4ScrollableDialog.
 */
package com.qualetro.lib.dialog;

/**
 * 弹窗相关自定义属性。
 */

public final class StyleableRes {
    public static final int[] RootView4ScrollableDialog = new int[]{2130771968};
    /* 是否亮色主题 */
    public static final int RootView4ScrollableDialog_lightTheme = 0;
}
