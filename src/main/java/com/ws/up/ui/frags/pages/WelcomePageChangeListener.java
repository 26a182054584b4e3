package com.ws.up.ui.frags.pages;

import android.support.v4.view.ViewPager;

/**
 * Page changes of the welcome pager. Leaving is done by tapping the last page (FinishOnClick), so
 * a page change itself needs nothing beyond the pager's own scrolling.
 */
class WelcomePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final WelcomeFragment fragment;

    WelcomePageChangeListener(WelcomeFragment fragment) {
        this.fragment = fragment;
    }
}
