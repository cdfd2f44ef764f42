/*
 * Switch handler that applies the checked state to the sleep icon component and then confirms the
 * change with a long toast.
 */
package com.qualetro.sleepassist;

import android.widget.CompoundButton;

import com.qualetro.lib.toast.ToastUtils;

class SleepSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final MainActivity activity;

    SleepSwitchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.setSleepIconEnabled(isChecked);
        ToastUtils.show(activity, isChecked ? R.string.toast_sleep_icon_showed
                : R.string.toast_sleep_icon_hidden, true);
    }
}
