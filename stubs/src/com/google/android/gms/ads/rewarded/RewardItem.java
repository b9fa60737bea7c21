// Stand-in for Google Mobile Ads (an ad service): shows no ads; loads succeed on the main looper,
// show() reports shown, the reward (for a rewarded ad) and dismissed, in that order.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();
}
