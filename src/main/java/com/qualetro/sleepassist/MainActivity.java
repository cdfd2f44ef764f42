/*
 * Main settings screen for the sleep shortcut. A status label reports whether LockReceiver is an
 * active device admin and toggles that state when tapped. A switch enables or disables the
 * launcher alias used as the sleep icon, and a popup menu offers uninstall and an about panel.
 * onCreate inflates the layout, and initViews wires the small listener classes, which call back
 * into the package-private methods here. Activation goes through the system add-admin screen with
 * request code 0, and onActivityResult updates the label only when that request returns RESULT_OK.
 */
package com.qualetro.sleepassist;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Switch;
import android.widget.TextView;

import com.qualetro.lib.toast.ToastUtils;
import com.qualetro.sleepassist.util.AppUtils;
import com.qualetro.sleepassist.util.SdkVersion;

public class MainActivity extends Activity {
    private TextView statusView;
    private Switch sleepSwitch;
    /**
     * Created lazily on the first showMoreMenu call and reused after that.
     */
    private PopupMenu moreMenu = null;

    /**
     * Set in initViews; every admin check and change in this class uses this pair.
     */
    private DevicePolicyManager devicePolicyManager = null;
    private ComponentName adminComponent = null;

    /**
     * 初始化控件。
     */
    private void initViews() {
        statusView = findViewById(R.id.tv_status);
        statusView.setOnClickListener(new StatusClickListener(this));
        initSwitch();

        // 获取设备管理器引用
        // Get device manager reference
        devicePolicyManager = (DevicePolicyManager) getSystemService(
                Context.DEVICE_POLICY_SERVICE);
        adminComponent = new ComponentName(MainActivity.this,
                LockReceiver.class);

        // The label reflects the admin state at startup.
        updateStatus(devicePolicyManager.isAdminActive(adminComponent));
    }

    /**
     * 卸载App自身。
     * @param packageName
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    void uninstallPackage(String packageName) {
        Intent intent = new Intent();
        if (SdkVersion.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            intent.setAction(Intent.ACTION_UNINSTALL_PACKAGE);
        } else {// 兼容老版本
            intent.setAction(Intent.ACTION_DELETE);
        }
        // Both actions take their target as a package: URI.
        intent.setData(Uri.parse("package:" + packageName));
        startActivity(intent);
    }

    /**
     * 更新状态显示。
     *
     * @param activated 是否已激活设备管理器。
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void updateStatus(boolean activated) {
        // Text and color follow the same flag; color comes from the Context method on M and later,
        // or from Resources on older versions.
        statusView.setText(activated ? R.string.status_enabled : R.string.status_disabled);
        statusView.setTextColor(SdkVersion.SDK_INT >= Build.VERSION_CODES.M ?
                 getColorStateList(activated ? R.color.text_status_enabled : R.color
                                .text_status_disabled) : getResources().getColorStateList(activated ?
                R.color.text_status_enabled : R.color.text_status_disabled));
    }

    /**
     * 初始化控件。
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initSwitch() {
        sleepSwitch = findViewById(R.id.switch_run);
        // The initial state is set before the listener is attached, so restoring it neither
        // rewrites the component state nor shows a toast.
        sleepSwitch.setChecked(isSleepIconEnabled());
        sleepSwitch.setOnCheckedChangeListener(new SleepSwitchListener(this));

        findViewById(R.id.iv_more).setOnClickListener(new MoreClickListener(this));
    }

    /**
     * 显示或隐藏图标。
     */
    final void setSleepIconEnabled(boolean enabled) {
        PackageManager packageManager = getPackageManager();

        // The component name is the package name plus whatever suffix AppUtils returns.
        ComponentName alias = new ComponentName(getPackageName(), getPackageName()
                + AppUtils.getAliasSuffix());
        ComponentName aliasBack = new ComponentName(getPackageName(), getPackageName()
                + ".SleepActivityAlias");

        // DONT_KILL_APP keeps this process running when the component state changes.
        packageManager.setComponentEnabledSetting(alias, enabled ?
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED :
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

        // When the suffix does not name the fallback alias, the fallback is also disabled, so of
        // these two components only the chosen alias can stay enabled.
        if (!alias.equals(aliasBack)) {// 需隐藏备用别名
            packageManager.setComponentEnabledSetting(aliasBack,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
    }

    /**
     * 显示更多菜单。
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    final void showMoreMenu() {
        if (moreMenu == null) {
            if (SdkVersion.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Gravity.RIGHT needs the KitKat constructor; older versions use the default
                // alignment.
                moreMenu = new PopupMenu(MainActivity.this, findViewById(R.id.space),
                                                Gravity.RIGHT);
            } else {
                moreMenu = new PopupMenu(MainActivity.this, findViewById(R.id.space));
            }
            moreMenu.getMenuInflater().inflate(R.menu.menu_main, moreMenu.getMenu());
            moreMenu.setOnMenuItemClickListener(new MenuItemListener(this));
        }

        moreMenu.show();
    }

    /**
     * 激活或取消激活设备管理器。
     */
    final void toggleDeviceAdmin() {
        if (!devicePolicyManager.isAdminActive(adminComponent)) {
            /**
             * 激活设备管理器
             * Activate device manager
             */
            Intent intent = new Intent(
                    DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,
                    adminComponent);
            intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                    getString(R.string.add_device_admin_desc));
            // onActivityResult checks for request code 0. The label is not updated here because
            // activation has not been confirmed yet.
            startActivityForResult(intent, 0);

            ToastUtils.show(this, R.string.toast_activate_device_admin);
        } else {
            /**
             * 取消激活设备管理器
             * Deactivate device manager
             */
            devicePolicyManager.removeActiveAdmin(adminComponent);
            // Removal needs no confirmation screen, so defaults set by this package are cleared
            // and the label is updated at once.
            clearPreferredActivities();
            updateStatus(false);
            ToastUtils.show(this, R.string.toast_device_admin_cancelled);
        }
    }

    /**
     * 取消激活设备管理器。
     */
    final void removeDeviceAdmin() {
        // Does nothing when the admin is not active, and shows no toast, unlike toggleDeviceAdmin.
        if (devicePolicyManager.isAdminActive(adminComponent)) {
            devicePolicyManager.removeActiveAdmin(adminComponent);
            updateStatus(false);
        }
    }

    /**
     * 清空当前App首选项。
     */
    private void clearPreferredActivities() {
        getPackageManager().clearPackagePreferredActivities(getPackageName());
    }

    /**
     * 获取应用图标当前状态。
     */
    private boolean isSleepIconEnabled() {
        ComponentName alias = new ComponentName(this, getPackageName() + AppUtils.getAliasSuffix());
        // Returns true only for an explicit ENABLED state. A component never changed at runtime
        // reports the default state, so in that case the switch starts unchecked.
        return getPackageManager().getComponentEnabledSetting(alias)
                == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
    }

    /**
     * 显示或关闭版权信息。
     */
    final void toggleAbout() {
        View aboutLayout = findViewById(R.id.ll_about);
        aboutLayout.setVisibility(aboutLayout.getVisibility() == View.VISIBLE ?
                View.GONE : View.VISIBLE);
        TextView aboutView = findViewById(R.id.tv_about);
        // The about text is built once, on the first toggle, and LinkMovementMethod makes its
        // links clickable.
        if (aboutView.getText().length() == 0) {
            aboutView.setText(AppUtils.formatAbout(this, getString(R.string.about_desc)));
            aboutView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 处理激活设备管理器的回调
        // Process callback after device admin activated
        if (requestCode == 0) {
            // A cancelled or failed activation leaves the label unchanged.
            if (resultCode == RESULT_OK) {
                updateStatus(true);
                ToastUtils.show(this, R.string.toast_device_admin_activated, true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews();
    }
}
