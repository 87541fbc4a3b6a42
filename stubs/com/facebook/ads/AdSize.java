// Stand-in for the Facebook Audience Network banner size.
package com.facebook.ads;

public class AdSize {
    /** The 50dp-high banner. */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    private final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }

    int getHeightDp() {
        return heightDp;
    }
}
