// Stand-in for Google Mobile Ads (an ad service): shows no ads; loads succeed on the main looper,
// show() reports shown, the reward (for a rewarded ad) and dismissed, in that order.
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {
    private RequestConfiguration() {
    }

    public static class Builder {
        /**
         * Drops the IDs; the real builder keeps them.
         */
        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
