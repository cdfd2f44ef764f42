/*
 * Handles the more-menu items. Uninstall deactivates the device admin and then opens the uninstall
 * screen, and about toggles the about panel after 200 ms. Every click is reported as handled.
 */
package com.qualetro.sleepassist;

import android.os.Handler;
import android.view.MenuItem;
import android.widget.PopupMenu;

class MenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final MainActivity activity;

    MenuItemListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_uninstall:
                // The admin is removed first because the system does not uninstall a package whose
                // device admin is still active.
                activity.removeDeviceAdmin();

                // 卸载App自身
                // Uninstall this app
                activity.uninstallPackage(activity.getPackageName());
                break;
            case R.id.menu_about:// 关于、版权信息
                // 延时处理
                // Process about after a short delay
                new Handler().postDelayed(new AboutRunnable(this), 200L);
                break;
        }
        return true;
    }
}
