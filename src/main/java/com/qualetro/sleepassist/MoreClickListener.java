/*
 * Click handler for the more icon; it opens the activity's popup menu.
 */
package com.qualetro.sleepassist;

import android.view.View;

class MoreClickListener implements View.OnClickListener {
    final MainActivity activity;

    MoreClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showMoreMenu();
    }
}
