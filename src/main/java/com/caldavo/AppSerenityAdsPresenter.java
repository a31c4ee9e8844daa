/*
 * Adapts the AppSerenity rewarded-video SDK to the AdsPresenter interface, passing activity
 * lifecycle calls to the SDK and reporting video events to an AdsPresenterDelegate.
 * initWithDelegate sets the delegate and configures the SDK, onActivityCreated starts a repeating
 * readiness poll, and onActivityDestroyed stops it. Two static flags, shared by every instance,
 * record whether a video is ready and whether one is playing. playVideoAd arms a 3-second tracking
 * timer that reports the video as interrupted unless an activity pause or the close callback
 * cancels it first. Banners are not offered.
 */
package com.caldavo;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;

import com.appserenity.AppSerenity;
import com.appserenity.ads.rwvideo.AdRewardedVideo;
import com.appserenity.ads.rwvideo.AdRewardedVideoListener;
import com.appserenity.enums.AdNetwork;
import com.appserenity.enums.RewardedVideoFinishState;

import java.util.Timer;
import java.util.TimerTask;

public class AppSerenityAdsPresenter implements AdsPresenter {

    private static final String LOGTAG = "[AppSerenityAdsHelper]";
    private AdsPresenterDelegate presenterDelegate = null;

    private static final String APPID = "YOUR_APP_ID";
    private static final String SECURE_TOKEN = "YOUR_SECURE_TOKEN";

    /**
     * Only the poll sets availability to true; playVideoAd and an interruption clear it, so a new
     * video must be confirmed ready before canPlayVideoAd returns true again.
     */
    private static boolean videoAdAvailable = false;
    private static boolean videoAdActive = false;

    private Timer videoAdRequestTimer = null;
    /**
     * Calling this again does nothing while a timer exists. The first check runs after 1000 ms and
     * then every 5000 ms. It is skipped while a video is known ready, while one is playing, or
     * while there is no delegate. The SDK query is posted to the UI thread through the delegate,
     * so the flag is written there.
     */
    private void scheduleVideoAdRequests() {
        if (videoAdRequestTimer != null)
            return;

        videoAdRequestTimer = new Timer();
        videoAdRequestTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!videoAdAvailable && !videoAdActive && presenterDelegate != null)
                    presenterDelegate.performOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            videoAdAvailable = AdRewardedVideo.isReady();
                        }
                    });
            }
        }, 1000, 5000);
    }

    private void unscheduleVideoAdRequests() {
        if (videoAdRequestTimer != null) {
            videoAdRequestTimer.cancel();
            videoAdRequestTimer = null;
        }
    }

    private Timer videoAdTrackingTimer = null;
    /**
     * After reporting the video as opened, this arms a one-shot 3000 ms timer. onActivityPaused
     * cancels it, and so does the close callback. If neither happens within 3 s, the launch is
     * treated as interrupted.
     */
    private void onVideoAdLaunched() {
        if (presenterDelegate != null)
            presenterDelegate.onVideoOpened();

        videoAdTrackingTimer = new Timer();
        videoAdTrackingTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, so the interruption is handed to the UI thread.
                if (presenterDelegate != null)
                    presenterDelegate.performOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            onVideoAdInterrupted();
                        }
                    });
            }
        }, 3000);
    }
    /**
     * Both flags are cleared so the poll starts checking again. The delegate is told the video
     * failed to open and then that it closed with true, the same value the skipped path reports.
     */
    private void onVideoAdInterrupted() {
        videoAdAvailable = false;
        videoAdActive = false;
        if (presenterDelegate != null) {
            presenterDelegate.onVideoOpenFailed();
            presenterDelegate.onVideoClosed(true);
        }
    }

    @Override
    public void initWithDelegate(@NonNull Activity activity, @NonNull AdsPresenterDelegate delegate) {
        this.presenterDelegate = delegate;

        // The SDK is configured for portrait orientation with debug logging off.
        AppSerenity.setAppIdAndSecret(activity, APPID, SECURE_TOKEN, AppSerenity.Orientation.PORTRAIT);
        AppSerenity.setDebugLog(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity) {
        AppSerenity.onCreate(activity);

        scheduleVideoAdRequests();
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        AppSerenity.onPause(activity);

        // Cancelling here means any pause within 3 s of launch counts as a successful start and
        // stops the interruption report.
        if (videoAdTrackingTimer != null) {
            videoAdTrackingTimer.cancel();
            videoAdTrackingTimer = null;
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        AppSerenity.onResume(activity);

        // The close callback clears the active flag, so if the flag is still set on return, the
        // video ended without that callback and is reported as interrupted.
        if (videoAdActive)
            onVideoAdInterrupted();
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        unscheduleVideoAdRequests();

        AppSerenity.onDestroy(activity);
    }

    @Override
    public void playVideoAd() {
        // A second call while a video is playing is ignored.
        if (videoAdActive)
            return;

        // Availability is cleared before playing so canPlayVideoAd returns false and the poll must
        // find a new ready video.
        videoAdAvailable = false;
        // The SDK's return value becomes the active flag. When it is true the launch is tracked;
        // when it is false the delegate gets onVideoOpenFailed.
        videoAdActive = AdRewardedVideo.playVideo(new AdRewardedVideoListener() {
            @Override
            public void onRewardedVideoAdClosed(AdNetwork adNetwork, RewardedVideoFinishState state, int reward, String rewardName) {
                videoAdActive = false;
                if(videoAdTrackingTimer != null) {
                    videoAdTrackingTimer.cancel();
                    videoAdTrackingTimer = null;
                }

                // There are three outcomes. COMPLETED gives closed(false) and then the reward
                // amount from the SDK. SKIPPED gives closed(true) with no reward. Any other state
                // gives closed(false) and then a reward error.
                if (state == RewardedVideoFinishState.COMPLETED) {
                    Log.d(LOGTAG, "RwVideo SUCCESS completed! Do User Reward!");
                    if (presenterDelegate != null) {
                        presenterDelegate.onVideoClosed(false);
                        presenterDelegate.onVideoAdRewardReceived(reward);
                    }
                } else if (state == RewardedVideoFinishState.SKIPPED) {
                    Log.d(LOGTAG, "Video ad skipped. No rewards!");
                    if (presenterDelegate != null)
                        presenterDelegate.onVideoClosed(true);
                } else {
                    Log.d(LOGTAG, "Video ad reward error");
                    if (presenterDelegate != null) {
                        presenterDelegate.onVideoClosed(false);
                        presenterDelegate.onVideoAdRewardError();
                    }
                }
            }
        });

        if (videoAdActive)
            onVideoAdLaunched();
        else
            if (presenterDelegate != null)
                presenterDelegate.onVideoOpenFailed();
    }

    @Override
    public boolean canPlayVideoAd() {
        // Example: a poll set available to true and nothing is playing, so this returns true. Once
        // playVideoAd runs, available is false and the result is false until the poll succeeds
        // again.
        return !videoAdActive && videoAdAvailable;
    }

    @Override
    public boolean canShowBanner() {
        return false;   // this ad network does not provide banners
    }
    @Override
    public void showBanner() {
    }
}
