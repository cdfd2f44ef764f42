/*
 * Robolectric tests of MainActivity that drive it through its views and read the results from
 * shadows of DevicePolicyManager, PackageManager, toasts and started intents. Tapping the status
 * toggles device admin for LockReceiver: when inactive it starts the add-admin request, when
 * active it removes the admin and the package's preferred activities. The switch enables or
 * disables the launcher alias component, and the more button opens a popup menu whose items
 * uninstall the app or toggle the about panel; assertStatus checks both the status text and its
 * colour.
 */
package com.qualetro.sleepassist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Switch;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String PACKAGE = "com.qualetro.sleepassist";
    /**
     * The admin component the activity is expected to put in its add-admin request and later
     * remove.
     */
    private static final ComponentName ADMIN = new ComponentName(PACKAGE,
            LockReceiver.class.getName());
    /**
     * The package name plus the same suffix that AppUtils.getAliasSuffix returns.
     */
    private static final ComponentName ALIAS = new ComponentName(PACKAGE,
            PACKAGE + ".SleepActivityAlias");

    private static DevicePolicyManager devicePolicyManager() {
        return (DevicePolicyManager) RuntimeEnvironment.getApplication().getSystemService(
                Context.DEVICE_POLICY_SERVICE);
    }

    /**
     * setup takes the activity through create, start and resume, so its views are ready to click.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void assertStatus(MainActivity activity, boolean enabled) {
        TextView status = activity.findViewById(R.id.tv_status);
        assertEquals(activity.getString(enabled ? R.string.status_enabled
                : R.string.status_disabled), status.getText().toString());
        assertEquals(activity.getColor(enabled ? R.color.text_status_enabled
                : R.color.text_status_disabled), status.getCurrentTextColor());
    }

    /**
     * Item clicks are simulated by calling the popup's listener directly with the item found by
     * id.
     */
    private static void tapMenuItem(MainActivity activity, int id) {
        activity.findViewById(R.id.iv_more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(id));
    }

    @Test
    public void opensWithStatusDisabledSwitchOffAndAboutHidden() {
        MainActivity activity = start();
        assertStatus(activity, false);
        assertFalse(((Switch) activity.findViewById(R.id.switch_run)).isChecked());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_about).getVisibility());
    }

    @Test
    public void tappingInactiveStatusAsksForAdminAndOnlyOkEnablesIt() {
        MainActivity activity = start();
        View status = activity.findViewById(R.id.tv_status);
        status.performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity)
                .getNextStartedActivityForResult();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.getAction());
        // The request code is 0; the rest of this test checks that only a RESULT_OK reply to it
        // turns the status on.
        assertEquals(0, request.requestCode);
        assertEquals(ADMIN, request.intent.getParcelableExtra(
                DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        assertEquals(activity.getString(R.string.add_device_admin_desc),
                request.intent.getStringExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION));
        assertEquals(activity.getString(R.string.toast_activate_device_admin),
                ShadowToast.getTextOfLatestToast());

        // A cancelled reply must leave the status disabled.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertStatus(activity, false);

        status.performClick();
        request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertStatus(activity, true);
        assertEquals(activity.getString(R.string.toast_device_admin_activated),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingActiveStatusRemovesAdminAndPreferredActivities() {
        // Set before start so the activity sees an active admin when it first builds its status.
        shadowOf(devicePolicyManager()).setActiveAdmin(ADMIN);
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        // A preferred activity for this package is added so the test can see that removing the
        // admin clears it, with the package's count dropping to 0.
        packageManager.addPreferredActivity(new IntentFilter(Intent.ACTION_MAIN),
                IntentFilter.MATCH_CATEGORY_EMPTY, null,
                new ComponentName(PACKAGE, MainActivity.class.getName()));
        MainActivity activity = start();
        assertStatus(activity, true);

        activity.findViewById(R.id.tv_status).performClick();
        assertFalse(devicePolicyManager().isAdminActive(ADMIN));
        assertEquals(0, packageManager.getPreferredActivities(new ArrayList<IntentFilter>(),
                new ArrayList<ComponentName>(), PACKAGE));
        assertStatus(activity, false);
        assertEquals(activity.getString(R.string.toast_device_admin_cancelled),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchShowsAndHidesTheLockIcon() {
        MainActivity activity = start();
        PackageManager packageManager = activity.getPackageManager();
        Switch sleepSwitch = activity.findViewById(R.id.switch_run);

        // The switch starts off, so the first click turns it on.
        sleepSwitch.performClick();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                packageManager.getComponentEnabledSetting(ALIAS));
        assertEquals(activity.getString(R.string.toast_sleep_icon_showed),
                ShadowToast.getTextOfLatestToast());
        // A newly started activity shows the switch checked, so the state carries over to a new
        // instance.
        assertTrue(((Switch) start().findViewById(R.id.switch_run)).isChecked());

        sleepSwitch.performClick();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                packageManager.getComponentEnabledSetting(ALIAS));
        assertEquals(activity.getString(R.string.toast_sleep_icon_hidden),
                ShadowToast.getTextOfLatestToast());
        assertFalse(((Switch) start().findViewById(R.id.switch_run)).isChecked());
    }

    @Test
    public void moreButtonPopsUpTheSameMenuEachTime() {
        MainActivity activity = start();
        View more = activity.findViewById(R.id.iv_more);
        more.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(menu).isShowing());
        assertEquals(activity.getString(R.string.menu_uninstall),
                menu.getMenu().findItem(R.id.menu_uninstall).getTitle().toString());
        assertEquals(activity.getString(R.string.menu_about),
                menu.getMenu().findItem(R.id.menu_about).getTitle().toString());

        // A second click must show the same PopupMenu object rather than a new one.
        more.performClick();
        assertSame(menu, ShadowPopupMenu.getLatestPopupMenu());
    }

    @Test
    public void uninstallRemovesAdminThenAsksToUninstallThisPackage() {
        shadowOf(devicePolicyManager()).setActiveAdmin(ADMIN);
        MainActivity activity = start();

        tapMenuItem(activity, R.id.menu_uninstall);
        // The admin is removed before the uninstall request, and the status is refreshed to
        // disabled.
        assertFalse(devicePolicyManager().isAdminActive(ADMIN));
        assertStatus(activity, false);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.intent.action.UNINSTALL_PACKAGE", intent.getAction());
        // The uninstall request names this package through a package: URI.
        assertEquals("package:" + PACKAGE, intent.getDataString());
    }

    @Test
    public void aboutTogglesAfterADelayAndShowsVersionWithLink() {
        MainActivity activity = start();
        View about = activity.findViewById(R.id.ll_about);
        TextView aboutText = activity.findViewById(R.id.tv_about);

        tapMenuItem(activity, R.id.menu_about);
        // The panel does not change at once; it toggles only once the delayed task runs within 200
        // ms.
        assertEquals(View.GONE, about.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, about.getVisibility());
        // The text holds the version name filled in by formatAbout, here containing "1.0", and
        // exactly one link span.
        assertTrue(aboutText.getText().toString().contains("1.0"));
        assertEquals(1, ((Spanned) aboutText.getText()).getSpans(0, aboutText.length(),
                URLSpan.class).length);
        assertTrue(aboutText.getMovementMethod() instanceof LinkMovementMethod);

        tapMenuItem(activity, R.id.menu_about);
        // A second tap hides the panel after the same delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.GONE, about.getVisibility());
    }
}
