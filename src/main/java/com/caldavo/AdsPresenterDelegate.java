package com.caldavo;

/**
 * Implemented by the app that uses an AdsPresenter, and handed to it in initWithDelegate.
 */
public interface AdsPresenterDelegate {

    /** Runs the given work on the app's UI thread; the presenters' timers call it. */
    void performOnUIThread(Runnable runnable);

    void onVideoOpened();

    void onVideoOpenFailed();

    void onVideoClosed(boolean skipped);

    void onVideoAdRewardReceived(int reward);

    void onVideoAdRewardError();

    void onBannerShown();

    void onBannerHidden();
}
