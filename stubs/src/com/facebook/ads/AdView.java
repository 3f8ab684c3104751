/*
 * Stand-in for Facebook's banner ad view (an ad service, not rebuilt here): a plain empty view.
 * It shows no ads and makes no network calls.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View
{
    public AdView(Context context, String placementId, AdSize size)
    {
        super(context);
        // With no ad to show, it takes no room.
        setVisibility(GONE);
    }

    /**
     * Loads an ad: nothing to load here.
     */
    public void loadAd()
    {
    }
}
