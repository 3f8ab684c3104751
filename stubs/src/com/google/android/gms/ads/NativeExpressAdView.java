/*
 * Stand-in for Google's native express ad view (an ad service, not rebuilt here): a plain empty
 * view that a layout can inflate. It shows no ads and makes no network calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NativeExpressAdView extends View
{
    public NativeExpressAdView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // With no ad to show, it takes no room.
        setVisibility(GONE);
    }

    /**
     * Loads an ad: nothing to load here.
     */
    public void loadAd(AdRequest request)
    {
    }
}
