// Stand-in for Google Mobile Ads (an ad service): shows no ads; loads succeed on the main looper,
// show() reports shown, the reward (for a rewarded ad) and dismissed, in that order.
package com.google.android.gms.ads;

public class ResponseInfo {
    private final String adapterClassName;

    public ResponseInfo(String adapterClassName) {
        this.adapterClassName = adapterClassName;
    }

    public String getMediationAdapterClassName() {
        return adapterClassName;
    }
}
