/*
 * Stand-in for Facebook Audience Network's banner, which can't be had here: a plain grey view of
 * the banner's height. Nothing is loaded; destroy() takes it off the screen.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(adSize.getHeight() * getResources().getDisplayMetrics().density)));
    }

    public void loadAd() {
    }

    public void destroy() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
