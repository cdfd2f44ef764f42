/*
 * Small static helpers: getAliasSuffix returns the launcher alias's name suffix, and formatAbout
 * puts the package's version name into an HTML template at %1$s and parses it into styled text,
 * choosing the Html.fromHtml overload by API level.
 */
package com.qualetro.sleepassist.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Html;

/**
 * App相关工具。
 */

public final class AppUtils {
    /**
     * 获取启动图标别名后缀，即清单中声明的别名。
     */
    public static String getAliasSuffix() {
        return ".SleepActivityAlias";
    }

    /**
     * 格式化版权信息。
     *
     * @param about HTML模板，%1$s为版本名。
     */
    @TargetApi(Build.VERSION_CODES.N)
    public static CharSequence formatAbout(Context context, String about) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0)
                    .versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed package lookup leaves an empty version name, so String.format below still
            // succeeds instead of the exception reaching the caller.
            versionName = "";
        }
        String html = String.format(about, versionName);
        // Html.fromHtml(String) is deprecated from Android N, which takes a mode instead.
        return SdkVersion.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(html,
                Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(html);
    }
}
