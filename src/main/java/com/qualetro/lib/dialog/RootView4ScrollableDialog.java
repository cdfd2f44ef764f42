/*
 * Lays out one ScrollView child at the top of a dialog and draws thin divider strips across its
 * own top and bottom edges while content is scrolled away from them. The constructor reads a
 * light-theme flag and sets up the divider paint, onFinishInflate captures the ScrollView and its
 * content, and each onLayout calls updateDividers. When the content is taller than the viewport,
 * updateDividers attaches a ScrollListener. That listener writes the two package-private flags and
 * invalidates, and onDraw paints from those flags. All divider work runs only on Lollipop and
 * later.
 */
package com.qualetro.lib.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

/**
 * 支持顶部和底部分割线的滚动弹窗根视图。
 */

public class RootView4ScrollableDialog extends RelativeLayout {
    /**
     * Read once when the class loads and used for every version check in this class.
     */
    private static final int SDK_INT = Build.VERSION.SDK_INT;

    /**
     * Set only in onFinishInflate and null unless the layout has exactly one ScrollView child;
     * content can still be null if that ScrollView has no child.
     */
    ScrollView scrollView = null;
    View content = null;

    /**
     * Written by ScrollListener, cleared by updateDividers and read by onDraw.
     */
    boolean showTopDivider = false;
    boolean showBottomDivider = false;

    private int dividerHeight;
    /**
     * Stays null below Lollipop; onDraw needs it only when a flag is set, and flags are set only
     * on Lollipop and later.
     */
    private Paint dividerPaint = null;

    /**
     * Created once and never replaced, so the scroll observer is registered at most one time.
     */
    ViewTreeObserver.OnScrollChangedListener scrollListener;

    public RootView4ScrollableDialog(Context context) {
        this(context, null);
    }

    public RootView4ScrollableDialog(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    StyleableRes.RootView4ScrollableDialog);
            boolean lightTheme = typedArray.getBoolean(
                    StyleableRes.RootView4ScrollableDialog_lightTheme, false);
            // Recycled right after the single read, since TypedArray instances are pooled.
            typedArray.recycle();

            initDivider(context, lightTheme);
        }
    }

    /**
     * 更新分割线。
     */
    private void updateDividers() {
        if (scrollView == null || !isScrollable()) {
            showTopDivider = false;
            showBottomDivider = false;
            return;
        }

        if (scrollListener == null) {
            scrollListener = new ScrollListener(this);
            scrollView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
            // Runs the listener once straight away so the dividers match the current scroll
            // position before any scroll happens.
            scrollListener.onScrollChanged();
        }
    }

    /**
     * 初始化分割线画笔。
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void initDivider(Context context, boolean lightTheme) {
        Resources resources = context.getResources();
        dividerPaint = new Paint();
        dividerPaint.setColor(SDK_INT >= Build.VERSION_CODES.M ? context.getColor(
                lightTheme ? ColorRes.dialog_divider_color_light:ColorRes.dialog_divider_color) :
                resources.getColor(lightTheme ? ColorRes.dialog_divider_color_light :
                        ColorRes.dialog_divider_color));
        dividerHeight = resources.getDimensionPixelSize(DimenRes.dialog_divider_height);

        // A ViewGroup skips onDraw by default, so without this call the dividers would never be
        // painted.
        setWillNotDraw(false);
    }

    /**
     * 能否滚动。
     */
    private boolean isScrollable() {
        // Scrollable when the ScrollView's inner height is less than the content height. For
        // example, 400 measured minus 16 and 16 padding leaves 368, so content of 500 scrolls and
        // content of 300 does not.
        return scrollView != null && content != null && (scrollView.getMeasuredHeight() -
                scrollView.getPaddingTop() - scrollView.getPaddingBottom() < content
                .getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (showTopDivider) {
            canvas.drawRect(0F, 0, getMeasuredWidth(), dividerHeight, dividerPaint);
        }
        if (showBottomDivider) {
            int bottom = getHeight();
            // The bottom strip covers the last dividerHeight pixels; for example, height 600 with
            // a divider of 2 paints rows 598 to 600.
            canvas.drawRect(0F, bottom - dividerHeight, getMeasuredWidth(), bottom, dividerPaint);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Only a lone ScrollView child is tracked; any other layout leaves both fields null, which
        // turns the dividers off.
        if (getChildCount() == 1 && getChildAt(0) instanceof ScrollView) {
            scrollView = (ScrollView) getChildAt(0);
            content = scrollView.getChildAt(0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Places the ScrollView at the top at its measured height, in this view's own coordinates;
        // no other child is laid out here. Without a ScrollView, RelativeLayout lays out the rest.
        if (scrollView == null) {
            super.onLayout(changed, l, t, r, b);
        } else {
            scrollView.layout(0, 0, r - l, scrollView.getMeasuredHeight());
        }
        if (SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Runs after every layout so that changed sizes re-check whether the content can
            // scroll.
            updateDividers();
        }
    }
}
