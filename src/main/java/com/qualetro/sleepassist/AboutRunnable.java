/*
 * Deferred task that toggles the about panel of the activity reached through the menu listener.
 */
package com.qualetro.sleepassist;

class AboutRunnable implements Runnable {
    final MenuItemListener listener;

    AboutRunnable(MenuItemListener menuListener) {
        listener = menuListener;
    }

    @Override
    public void run() {
        listener.activity.toggleAbout();
    }
}
