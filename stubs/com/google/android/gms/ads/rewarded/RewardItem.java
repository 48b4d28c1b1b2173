// Stand-in for Google Mobile Ads (not served here): an ad service that never fills.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
