/*
 * Click handler on the status label; it activates or deactivates the device admin through the
 * activity.
 */
package com.qualetro.sleepassist;

import android.view.View;

class StatusClickListener implements View.OnClickListener {
    final MainActivity activity;

    StatusClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleDeviceAdmin();
    }
}
