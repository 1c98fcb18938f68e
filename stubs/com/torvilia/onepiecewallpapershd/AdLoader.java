/*
 * Stand-in for the ad service, which is not part of this app: it loads and shows no ad, and the
 * ad layout stays empty.
 */
package com.torvilia.onepiecewallpapershd;

import android.app.Activity;
import android.widget.LinearLayout;

final class AdLoader {
    private AdLoader() {
    }

    static void loadAd(Activity activity, LinearLayout adLayout) {
    }
}
