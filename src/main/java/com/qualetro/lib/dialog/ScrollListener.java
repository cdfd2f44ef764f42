package com.qualetro.lib.dialog;

import android.view.ViewTreeObserver;

/**
 * 弹窗滚动监听。
 */

class ScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    final RootView4ScrollableDialog dialog;

    ScrollListener(RootView4ScrollableDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onScrollChanged() {
        // The top divider shows once content scrolls under the top padding. The bottom divider
        // shows while content still extends past the visible bottom edge.
        dialog.showTopDivider = (dialog.scrollView.getScrollY()
                + dialog.scrollView.getPaddingTop()) > dialog.content.getTop();
        dialog.showBottomDivider = (dialog.scrollView.getScrollY()
                + dialog.scrollView.getHeight() - dialog.scrollView.getPaddingBottom())
                < dialog.content.getBottom();
        dialog.invalidate();
    }
}
