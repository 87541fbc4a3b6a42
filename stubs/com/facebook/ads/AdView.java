// Stand-in for the Facebook Audience Network banner view: a blank grey strip, no ads.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View {
    private static final int BACKGROUND_COLOR = 0xFFEEEEEE;

    private final int heightPx;

    /**
     * placementId is ignored in this stub, unlike Audience Network, which uses it to request an
     * ad; this view only draws a grey strip.
     */
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.heightPx = Math.round(size.getHeightDp() * context.getResources().getDisplayMetrics().density);
        setBackgroundColor(BACKGROUND_COLOR);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx));
    }

    /** Loads the ad: does nothing visible. */
    public void loadAd() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(heightPx, heightMeasureSpec));
    }
}
