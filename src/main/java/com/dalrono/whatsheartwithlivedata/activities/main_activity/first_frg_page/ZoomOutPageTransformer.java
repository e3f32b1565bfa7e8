package com.dalrono.whatsheartwithlivedata.activities.main_activity.first_frg_page;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    /**
     * position is the page's offset from the centre: 0 is the current page, and -1 and 1 are one
     * full page width to the left and right.
     */
    @Override
    public void transformPage(View view, float position) {
        if (view == null) return;

        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setAlpha(0);

        } else if (position <= 1) { // [-1,1]
            // Visible pages are shown at full opacity.
            view.setAlpha(1);
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(0);
        }
    }
}
