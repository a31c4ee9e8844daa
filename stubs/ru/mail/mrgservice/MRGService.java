// Stand-in for the MRGService ad SDK, which is not to be had here: it hands out adverts and knows
// which activity is started, with no server data or network of its own.
package ru.mail.mrgservice;

import android.app.Activity;
import android.content.Context;

import ru.mail.mrgservice.advertising.MRGSAdvert;

public class MRGService {

    /** Thrown by instance() before service() has started the service. */
    public static class MRGServiceNotInitializedException extends RuntimeException {
        MRGServiceNotInitializedException() {
            super("MRGService.service() has not been called");
        }
    }

    private static MRGService instance = null;

    /** The activity between onStart and onStop. */
    public Activity startedActivity = null;
    private MRGSAdvert advertising = null;

    public static void service(Context context, MRGSServerData.MRGSServerDataDelegate delegate, String appId, String secret) {
        instance = new MRGService();
    }

    public static MRGService instance() {
        if (instance == null)
            throw new MRGServiceNotInitializedException();
        return instance;
    }

    /** The service's own static advert, made on first use. */
    public MRGSAdvert getMRGSAdvertising() {
        if (advertising == null)
            advertising = new MRGSAdvert(false);
        return advertising;
    }

    public MRGSAdvert createMRGSAdvertising(boolean rewardedVideo) {
        return new MRGSAdvert(rewardedVideo);
    }

    public void onStart(Activity activity) {
        startedActivity = activity;
    }

    public void onStop(Activity activity) {
        startedActivity = null;
    }
}
