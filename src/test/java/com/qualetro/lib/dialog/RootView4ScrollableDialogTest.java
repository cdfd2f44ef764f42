/*
 * Robolectric tests of RootView4ScrollableDialog. show puts a ScrollView 200 pixels tall, holding
 * content of a chosen height, in the root and lays it out by idling the main looper; drawn then
 * calls onDraw on a DividerCanvas that records each painted rectangle. The cases check that
 * dividers appear only at edges where content is scrolled out of view, that lightTheme picks the
 * light colour, that layout works with margins and without a ScrollView, and that the view's
 * hard-coded resource ids equal the generated R values.
 */
package com.qualetro.lib.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.qualetro.sleepassist.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RootView4ScrollableDialogTest {
    /** Lists the dividers that onDraw paints, as "top" or "bottom" with the paint's colour. */
    static class DividerCanvas extends Canvas {
        /**
         * Kept in call order, so the assertions also check that the top divider is painted before
         * the bottom one.
         */
        final List<String> dividers = new ArrayList<>();
        /**
         * The root's height, used to recognise the bottom divider; a rectangle touching neither
         * edge is recorded as "? " and so fails every expected array.
         */
        final int height;

        DividerCanvas(int height) {
            this.height = height;
        }

        @Override
        public void drawRect(float left, float top, float right, float bottom, Paint paint) {
            // A rectangle starting at 0 counts as top even if it also reaches the bottom; with
            // height 200, one ending at 200 becomes "bottom " plus the paint colour in hex.
            dividers.add((top == 0F ? "top " : bottom == height ? "bottom " : "? ")
                    + Integer.toHexString(paint.getColor()));
        }
    }

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Set by show so that drawnAfterScrollTo scrolls the same ScrollView that sits in the root.
     */
    private ScrollView scrollView;

    private RootView4ScrollableDialog show(String lightTheme, int contentHeight) {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.lightTheme, lightTheme).build();
        RootView4ScrollableDialog root = new RootView4ScrollableDialog(activity, attrs);
        scrollView = new ScrollView(activity);
        // ScrollView measures its child unbounded, so the content's height is its minimum.
        View content = new View(activity);
        content.setMinimumHeight(contentHeight);
        scrollView.addView(content);
        // A fixed 200 pixel viewport: content of 1000 overflows it, content of 150 fits.
        root.addView(scrollView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 200));
        // As LayoutInflater does once the children are added.
        root.onFinishInflate();
        activity.setContentView(root, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Runs the pending measure and layout passes, so getHeight and child positions hold real
        // values before drawing.
        shadowOf(Looper.getMainLooper()).idle();
        return root;
    }

    private static String[] drawn(RootView4ScrollableDialog root) {
        DividerCanvas canvas = new DividerCanvas(root.getHeight());
        root.onDraw(canvas);
        return canvas.dividers.toArray(new String[0]);
    }

    private String[] drawnAfterScrollTo(RootView4ScrollableDialog root, int y) {
        scrollView.scrollTo(0, y);
        // What the ViewTreeObserver does on the next frame; Robolectric draws no frames.
        root.scrollListener.onScrollChanged();
        return drawn(root);
    }

    @Test
    public void overflowingContentShowsDividersWhereContentIsHidden() {
        RootView4ScrollableDialog root = show("false", 1000);
        String color = Integer.toHexString(activity.getColor(R.color.dialog_divider_color));
        // At scroll 0 nothing is hidden above, so only the bottom divider shows.
        assertArrayEquals(new String[]{"bottom " + color}, drawn(root));
        assertArrayEquals(new String[]{"top " + color, "bottom " + color},
                drawnAfterScrollTo(root, 100));
        // 800 is the largest scroll, 1000 minus the 200 viewport, so nothing is hidden below and
        // only the top divider remains.
        assertArrayEquals(new String[]{"top " + color}, drawnAfterScrollTo(root, 800));
    }

    @Test
    public void contentThatFitsShowsNoDivider() {
        // 150 fits inside 200, so neither edge hides any content.
        assertArrayEquals(new String[0], drawn(show("false", 150)));
    }

    @Test
    public void lightThemePaintsTheLightDivider() {
        assertArrayEquals(new String[]{"bottom " + Integer.toHexString(
                activity.getColor(R.color.dialog_divider_color_light))},
                drawn(show("true", 1000)));
    }

    @Test
    public void rootAtAnOffsetLaysOutAndDrawsInItsOwnCoordinates() {
        RootView4ScrollableDialog root = show("false", 1000);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) root.getLayoutParams();
        // Moves the root 50 down and 30 right in its parent; the asserts check that the ScrollView
        // still sits at 0,0 relative to the root and that dividers are still found at the root's
        // own top and bottom.
        params.setMargins(30, 50, 0, 0);
        root.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(50, root.getTop());
        assertEquals(0, scrollView.getTop());
        assertEquals(0, scrollView.getLeft());
        assertEquals(root.getWidth(), scrollView.getRight());
        String color = Integer.toHexString(activity.getColor(R.color.dialog_divider_color));
        assertArrayEquals(new String[]{"top " + color, "bottom " + color},
                drawnAfterScrollTo(root, 100));
    }

    @Test
    public void rootWithoutAScrollViewLaysOutItsChildren() {
        // Uses the one-argument constructor with no attributes, and holds a plain View instead of
        // a ScrollView.
        RootView4ScrollableDialog root = new RootView4ScrollableDialog(activity);
        View child = new View(activity);
        root.addView(child, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 40));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(40, child.getHeight());
        assertArrayEquals(new String[0], drawn(root));
    }

    @Test
    public void hardCodedIdsMatchTheGeneratedResources() {
        // Fails as soon as the regenerated resource ids drift from the copies kept in
        // StyleableRes, ColorRes and DimenRes.
        assertArrayEquals(R.styleable.RootView4ScrollableDialog,
                StyleableRes.RootView4ScrollableDialog);
        assertEquals(R.styleable.RootView4ScrollableDialog_lightTheme,
                StyleableRes.RootView4ScrollableDialog_lightTheme);
        assertEquals(R.color.dialog_divider_color, ColorRes.dialog_divider_color);
        assertEquals(R.color.dialog_divider_color_light, ColorRes.dialog_divider_color_light);
        assertEquals(R.dimen.dialog_divider_height, DimenRes.dialog_divider_height);
    }
}
