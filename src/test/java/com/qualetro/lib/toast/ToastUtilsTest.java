/*
 * Checks that ToastUtils reuses a single Toast: a second show changes the text and duration of the
 * same object, the true flag selects LENGTH_LONG, and null text shows no toast at all.
 */
package com.qualetro.lib.toast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void newMessageReplacesTheOneOnScreen() {
        ToastUtils.show(context, "first");
        Toast toast = ShadowToast.getLatestToast();
        ToastUtils.show(context, "second", true);
        assertSame(toast, ShadowToast.getLatestToast());
        assertEquals("second", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
    }

    @Test
    public void nullTextShowsNothing() {
        // The cast selects the String overload of show.
        ToastUtils.show(context, (String) null);
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
