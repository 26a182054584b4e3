/*
 * Pager adapter that builds one ImageView per entry of the fragment's currentImages up front and
 * reuses those views. instantiateItem adds the stored view for a position to the pager and returns
 * it as the page key, and destroyItem removes it. isViewFromObject matches by identity, and the
 * page count is read from currentImages each time it is asked.
 */
package com.ws.up.ui.frags.pages;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ws.up.R;

/**
 * The adapter for view pager feature.
 */
class WelcomePagerAdapter extends PagerAdapter {
    //////////////////////////////////////////////////////////////////////////////////////////////
    // Data definitions.
    //////////////////////////////////////////////////////////////////////////////////////////////
    public final View[] pageViews;
    final WelcomeFragment welcomeFragment;

    //////////////////////////////////////////////////////////////////////////////////////////////
    // Methods definitions.
    //////////////////////////////////////////////////////////////////////////////////////////////
    WelcomePagerAdapter(WelcomeFragment welcomeFragment) {
        this.welcomeFragment = welcomeFragment;
        // Sized from currentImages, so the fragment must set that array before constructing the
        // adapter.
        pageViews = new View[welcomeFragment.currentImages.length];
        //Initialize the (index<->view) pairs.
        {
            for (int i = 0; i < welcomeFragment.currentImages.length; ++i) {
                // Inflated with the application context and no parent; each image is then set and
                // center-cropped.
                final ImageView pageView = (ImageView) ImageView.inflate(welcomeFragment.getActivity().getApplicationContext(),
                        R.layout.image_view_layout, null);
                pageView.setImageResource(welcomeFragment.currentImages[i]);
                pageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                pageViews[i] = pageView;
            }
            // Only the last page gets the click listener, and the length check avoids index -1 for
            // an empty image set; for example, three guide images put it on index 2.
            if (pageViews.length > 0) {
                pageViews[(welcomeFragment.currentImages.length - 1)].setOnClickListener(welcomeFragment.pageClickListener);
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        // Removes the prebuilt view but keeps it in pageViews, so instantiateItem can add it back
        // later.
        view.removeView(pageViews[position]);
    }

    @Override
    public int getCount() {
        return welcomeFragment.currentImages.length;
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        view.addView(pageViews[position]);
        return pageViews[position];
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as the key.
        return view == object;
    }
}
