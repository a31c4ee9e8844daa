// Stand-in for the AppSerenity ad SDK, which is not to be had here: a video is there or not as a
// caller's test says, and the one being shown keeps its listener until the viewer ends it.
package com.appserenity.ads.rwvideo;

public final class AdRewardedVideo {

    public static boolean videoThere = false;
    public static AdRewardedVideoListener shownListener = null;

    private AdRewardedVideo() {
    }

    public static boolean isReady() {
        return videoThere;
    }

    /** Plays the video if one is there; it is then used up. */
    public static boolean playVideo(AdRewardedVideoListener listener) {
        if (!videoThere)
            return false;
        videoThere = false;
        shownListener = listener;
        return true;
    }
}
