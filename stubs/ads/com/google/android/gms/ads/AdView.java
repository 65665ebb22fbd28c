/*
 * Stand-in for the ad SDK's banner view: there is no ad network here, so the banner stays an
 * empty view that takes no space.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Nothing loads: there is no ad network. */
    public void loadAd(AdRequest request) {
    }
}
