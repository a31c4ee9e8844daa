// Stand-in for the AppSerenity ad SDK, which is not to be had here.
package com.appserenity.ads.rwvideo;

import com.appserenity.enums.AdNetwork;
import com.appserenity.enums.RewardedVideoFinishState;

public interface AdRewardedVideoListener {

    void onRewardedVideoAdClosed(AdNetwork adNetwork, RewardedVideoFinishState state, int reward, String rewardName);
}
