/*
 * Acts as both the host Activity and the delegate of one presenter. It forwards each lifecycle
 * step it overrides and turns each callback into a log line under TAG, which is where the tests
 * read their events. The tests compare the exact log text, so changing a message changes what they
 * expect.
 */
package com.caldavo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * What an app that uses this library does: it creates a presenter (MRGAdsPresenter when the
 * intent's "presenter" extra is "mrg", else AppSerenityAdsPresenter), hands on its lifecycle, and
 * logs each callback under its tag.
 */
public class ExampleActivity extends Activity implements AdsPresenterDelegate {

    /**
     * Ui reads the logs for this tag, so every callback must log under it.
     */
    static final String TAG = "ExampleActivity";

    AdsPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any extra other than "mrg", or none at all, gives the AppSerenity presenter.
        presenter = "mrg".equals(getIntent().getStringExtra("presenter"))
                ? new MRGAdsPresenter() : new AppSerenityAdsPresenter();
        // The delegate is handed over before onActivityCreated. After setup, the tests check that
        // the SDK holds the app id and this Activity.
        presenter.initWithDelegate(this, this);
        presenter.onActivityCreated(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onActivityPaused(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onActivityResumed(this);
    }

    @Override
    protected void onDestroy() {
        // The presenter hears of destruction before the framework's own teardown runs.
        presenter.onActivityDestroyed(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void performOnUIThread(Runnable runnable) {
        // runOnUiThread runs the work at once when already on the UI thread and posts it
        // otherwise. That is why callbacks from the timers only appear after the tests idle the
        // main looper.
        runOnUiThread(runnable);
    }

    @Override
    public void onVideoOpened() {
        Log.i(TAG, "onVideoOpened");
    }

    @Override
    public void onVideoOpenFailed() {
        Log.i(TAG, "onVideoOpenFailed");
    }

    @Override
    public void onVideoClosed(boolean skipped) {
        // The skipped flag is part of the message the tests compare.
        Log.i(TAG, "onVideoClosed " + skipped);
    }

    @Override
    public void onVideoAdRewardReceived(int reward) {
        Log.i(TAG, "onVideoAdRewardReceived " + reward);
    }

    @Override
    public void onVideoAdRewardError() {
        Log.i(TAG, "onVideoAdRewardError");
    }

    @Override
    public void onBannerShown() {
        Log.i(TAG, "onBannerShown");
    }

    @Override
    public void onBannerHidden() {
        Log.i(TAG, "onBannerHidden");
    }
}
