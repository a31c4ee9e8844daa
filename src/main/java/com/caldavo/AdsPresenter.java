package com.caldavo;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

/**
 * An ad network as the app's Activity sees it: the Activity hands on its lifecycle, asks what can
 * be shown and shows it; the presenter answers through its AdsPresenterDelegate.
 */
public interface AdsPresenter {

    void initWithDelegate(@NonNull Activity activity, @NonNull AdsPresenterDelegate delegate);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onActivityCreated(@NonNull Activity activity);

    void onActivityPaused(@NonNull Activity activity);

    void onActivityResumed(@NonNull Activity activity);

    void onActivityDestroyed(@NonNull Activity activity);

    void playVideoAd();

    boolean canPlayVideoAd();

    boolean canShowBanner();

    void showBanner();
}
