/* Stand-in for the Mobile Ads SDK's banner view; the ad network can't be reached, so it shows nothing. */
package com.google.android.gms.ads;

public class AdView {
    public void destroy() {
    }
}
