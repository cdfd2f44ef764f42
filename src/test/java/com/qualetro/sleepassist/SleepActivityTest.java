/*
 * Robolectric tests of the two paths SleepActivity takes on launch. With LockReceiver active as
 * device admin, the keyguard reads as locked, the activity finishes and starts nothing; without
 * it, the keyguard stays unlocked, the activity still finishes and it starts MainActivity instead.
 */
package com.qualetro.sleepassist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SleepActivityTest {
    /**
     * Lock state as KeyguardManager's isKeyguardLocked reports it.
     */
    private static boolean locked() {
        return ((KeyguardManager) RuntimeEnvironment.getApplication().getSystemService(
                Context.KEYGUARD_SERVICE)).isKeyguardLocked();
    }

    @Test
    public void locksAndFinishesWhenAdminIsActive() {
        Context context = RuntimeEnvironment.getApplication();
        // The admin must be active before the activity is built, because the tests expect it to
        // lock or not during setup.
        shadowOf((DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE))
                .setActiveAdmin(new ComponentName(context, LockReceiver.class));

        SleepActivity activity = Robolectric.buildActivity(SleepActivity.class).setup().get();
        assertTrue(locked());
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void opensSettingsWithoutLockingWhenAdminIsInactive() {
        // No admin is set here, so none is active.
        SleepActivity activity = Robolectric.buildActivity(SleepActivity.class).setup().get();
        assertFalse(locked());
        assertTrue(activity.isFinishing());
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The started intent names MainActivity by its class name.
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }
}
