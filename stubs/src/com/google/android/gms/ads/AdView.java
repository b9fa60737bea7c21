// Stand-in for Google Mobile Ads (an ad service): shows no ads; loads succeed on the main looper,
// show() reports shown, the reward (for a rewarded ad) and dismissed, in that order.
// The banner is a grey strip.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
