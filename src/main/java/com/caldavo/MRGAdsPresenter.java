/*
 * Adapts MRGService advertising to the AdsPresenter interface, using one static advert for banners
 * and one separate advert for rewarded video. Each advert is wrapped in an AdRequester, which
 * polls on a timer to load content and track whether it can be shown. initWithDelegate must run
 * first: it starts the service, obtains both adverts and builds their requesters, after which the
 * lifecycle calls start and stop polling. A single static adActive flag covers both kinds of ad,
 * so a banner and a video are never shown together. Video launches use the same 3-second tracking
 * timer as interruption detection.
 */
package com.caldavo;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import java.util.Timer;
import java.util.TimerTask;

import ru.mail.mrgservice.MRGSMap;
import ru.mail.mrgservice.MRGSServerData;
import ru.mail.mrgservice.MRGService;
import ru.mail.mrgservice.advertising.MRGSAdvert;

public class MRGAdsPresenter implements AdsPresenter, MRGSServerData.MRGSServerDataDelegate {

    private static final String LOGTAG = "[MRGAdsPresenter]";
    private AdsPresenterDelegate presenterDelegate = null;

    private static final String APPID = "YOUR_APP_ID";
    private static final String SECRET = "YOUR_APP_SECRET";

    /**
     * These fields are static and shared by every instance. adActive is set by both showBanner and
     * playVideoAd.
     */
    private static AdRequester staticAdRequester = null;
    private static AdRequester videoAdRequester = null;
    private static boolean adActive = false;
    private MRGSAdvert staticAd = null, videoAd = null;

    /**
     * Tracks the load state of one advert. canShowAd is the value callers read, and adRequested
     * marks a load in flight so polling does not start a second one.
     */
    class AdRequester implements MRGSAdvert.LoadDelegate {

        private final MRGSAdvert advert;
        private final AdsPresenterDelegate presenterDelegate;
        private boolean canShowAd = false, adLoaded = false, adRequested = false;
        private Timer adRequestTimer = null;

        AdRequester(@NonNull MRGSAdvert advert, AdsPresenterDelegate presenterDelegate) {
            this.advert = advert;
            this.presenterDelegate = presenterDelegate;
        }

        /**
         * A finished load clears the in-flight mark. Availability comes from the advert's own
         * canShowContent, so content that loads but cannot be shown leaves it false.
         */
        @Override
        public void onAdvertisingLoaded() {
            adRequested = false;
            canShowAd = advert.canShowContent();
        }

        @Override
        public void onAdvertisingLoadingError() {
            adRequested = false;
            canShowAd = false;
        }

        /**
         * The in-flight mark is set before loading. This requester is set as the load delegate
         * each time, so the callbacks reach it.
         */
        private void loadContent() {
            adRequested = true;
            advert.setLoadDelegate(this);
            advert.loadContent();
        }

        /**
         * Called after a show finishes or is interrupted, so the next poll tick loads fresh
         * content.
         */
        private void setAdUnavailable() {
            canShowAd = false;
        }

        private boolean isAdAvailable() {
            return canShowAd;
        }

        /**
         * Calling this again does nothing while a timer exists. The timer first fires after 1000
         * ms and then every 5000 ms. Ticks do nothing while the ad can be shown. Otherwise the
         * work is posted to the UI thread, where a load is started unless one is already in
         * flight.
         */
        private void scheduleAdRequests() {
            if (adRequestTimer != null)
                return;

            adRequestTimer = new Timer();
            adRequestTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Example: after a banner closes, setAdUnavailable makes canShowAd false. The
                    // next tick, at most 5 s later, starts a new load.
                    if (canShowAd) return;

                    presenterDelegate.performOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!adLoaded) {
                                canShowAd = false;
                                if (!adRequested)
                                    loadContent();
                            } else canShowAd = advert.canShowContent();
                        }
                    });
                }
            }, 1000, 5000);
        }

        private void unscheduleAdRequests() {
            if (adRequestTimer != null) {
                adRequestTimer.cancel();
                adRequestTimer = null;
            }
        }
    }

    private Timer videoAdTrackingTimer = null;
    /**
     * This reports the video as opened, then arms a one-shot 3000 ms timer. If neither an activity
     * pause nor the finish callback cancels it, the timer reports an interruption on the UI
     * thread.
     */
    private void onVideoAdLaunched() {
        if (presenterDelegate != null)
            presenterDelegate.onVideoOpened();

        videoAdTrackingTimer = new Timer();
        videoAdTrackingTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread, so the interruption is moved to the UI thread.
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
     * The video is marked unavailable so polling reloads it, and the shared flag is cleared. The
     * delegate then gets open-failed followed by closed(true).
     */
    private void onVideoAdInterrupted() {
        videoAdRequester.setAdUnavailable();
        adActive = false;
        if (presenterDelegate != null) {
            presenterDelegate.onVideoOpenFailed();
            presenterDelegate.onVideoClosed(true);
        }
    }

    @Override
    public void initWithDelegate(@NonNull Activity activity, @NonNull AdsPresenterDelegate delegate) {
        this.presenterDelegate = delegate;

        // The service must be started before instance() is used. If it reports not initialized,
        // the advert stays null and no requester is made, so canPlayVideoAd and canShowBanner
        // return false.
        MRGService.service(activity, this, APPID, SECRET);

        try {
            staticAd = MRGService.instance().getMRGSAdvertising();
        } catch (MRGService.MRGServiceNotInitializedException e) {
            staticAd = null;
        }
        if (staticAd != null) {
            staticAdRequester = new AdRequester(staticAd, presenterDelegate);
        }
        try {
            // Video uses a second advert created here, separate from the advertising instance used
            // for banners.
            videoAd = MRGService.instance().createMRGSAdvertising(true);
        } catch (MRGService.MRGServiceNotInitializedException e) {
            videoAd = null;
        }
        if (videoAd != null) {
            videoAdRequester = new AdRequester(videoAd, presenterDelegate);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity) {
        // Polling starts before the service's onStart is called, and a requester that could not be
        // built is skipped.
        if (videoAdRequester != null)
            videoAdRequester.scheduleAdRequests();

        if (staticAdRequester != null)
            staticAdRequester.scheduleAdRequests();

        MRGService.instance().onStart(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        // A pause within 3 s of launch cancels the tracking timer, so the video is not reported as
        // interrupted.
        if (videoAdTrackingTimer != null) {
            videoAdTrackingTimer.cancel();
            videoAdTrackingTimer = null;
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // The finish callback clears adActive, so if it is still set on resume, the show is
        // handled as an interrupted video.
        if (adActive)
            onVideoAdInterrupted();
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        MRGService.instance().onStop(activity);

        if (videoAdRequester != null)
            videoAdRequester.unscheduleAdRequests();

        if (staticAdRequester != null)
            staticAdRequester.unscheduleAdRequests();
    }

    @Override
    public void playVideoAd() {
        // The flag is set and tracking armed before showContent. No availability check is made
        // here, so callers are expected to consult canPlayVideoAd first.
        if (adActive) return;

        adActive = true;
        onVideoAdLaunched();

        videoAd.setShowDelegate(new MRGSAdvert.ShowDelegate() {
            @Override
            public void onAdvertisingFinished(boolean forceStopped) {
                if (presenterDelegate != null) {
                    if (forceStopped) presenterDelegate.onVideoClosed(true);
                    else {
                        presenterDelegate.onVideoClosed(false);
                        presenterDelegate.onVideoAdRewardReceived(1);
                    }
                }
                adActive = false;
                videoAdRequester.setAdUnavailable();
                if (videoAdTrackingTimer != null) {
                    videoAdTrackingTimer.cancel();
                    videoAdTrackingTimer = null;
                }
            }
        });
        videoAd.showContent();
    }

    @Override
    public boolean canPlayVideoAd() {
        // The requester is null when the video advert could not be created during init.
        if (videoAdRequester == null)
            return false;
        else
            return !adActive && videoAdRequester.isAdAvailable();
    }

    @Override
    public void showBanner() {
        // Setting the shared flag blocks a video, and any second banner, until this banner's
        // finish callback clears it.
        if (adActive) return;

        adActive = true;
        staticAd.setShowDelegate(new MRGSAdvert.ShowDelegate() {
            @Override
            public void onAdvertisingFinished(boolean forceStopped) {
                // On finish, the delegate hears the banner is hidden, and the banner is marked
                // unavailable so polling loads a new one.
                if (presenterDelegate != null)
                    presenterDelegate.onBannerHidden();
                staticAdRequester.setAdUnavailable();
                adActive = false;
            }
        });
        staticAd.showContent();
        // The delegate is told the banner is shown right after showContent returns, without
        // waiting for any callback.
        if (presenterDelegate != null)
            presenterDelegate.onBannerShown();
    }

    @Override
    public boolean canShowBanner() {
        if (staticAdRequester == null)
            return false;
        else
            return !adActive && staticAdRequester.isAdAvailable();
    }

    // MRGSServerData delegate methods
    @Override
    public void loadPromoBannersDidFinished(MRGSMap result) {
    }

    /**
     * Server data results are not used; only the advertising part of the service is used.
     */
    @Override
    public void loadServerDataDidFinished(MRGSMap result) {
    }

}
