/*
 * Recomputes the dialog root's two divider flags from the ScrollView's scroll offset on each
 * scroll change, then requests a redraw. It reads and writes the root's package-private fields
 * directly, so the root must set scrollView and content before it registers this listener.
 */
package com.qualetro.lib.dialog;

import android.view.ViewTreeObserver;

/**
 * 弹窗滚动监听。
 */

class ScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    final RootView4ScrollableDialog rootView;

    ScrollListener(RootView4ScrollableDialog rootView) {
        this.rootView = rootView;
    }

    @Override
    public void onScrollChanged() {
        // The top divider shows once the content's top has scrolled above the padded viewport top.
        // With content top 16 and padding 16, scrollY 0 gives 16 > 16, which is false, and scrollY
        // 10 gives true.
        rootView.showTopDivider = (rootView.scrollView.getScrollY()
                + rootView.scrollView.getPaddingTop()) > rootView.content.getTop();
        rootView.showBottomDivider = (rootView.scrollView.getScrollY()
                + rootView.scrollView.getHeight() - rootView.scrollView.getPaddingBottom())
                < rootView.content.getBottom();
        rootView.invalidate();
    }
}
