// Stand-in for the MRGService ad SDK, which is not to be had here: an advert of each kind is there
// or not as a caller's test says; it can show between a load and a show, and the one being shown
// keeps its show delegate until the viewer ends it.
package ru.mail.mrgservice.advertising;

public class MRGSAdvert {

    public interface LoadDelegate {
        void onAdvertisingLoaded();

        void onAdvertisingLoadingError();
    }

    public interface ShowDelegate {
        void onAdvertisingFinished(boolean forceStopped);
    }

    public static boolean rewardedVideoThere = false, staticAdThere = false;
    public static ShowDelegate shownDelegate = null;

    private final boolean rewardedVideo;
    private LoadDelegate loadDelegate = null;
    private ShowDelegate showDelegate = null;
    private boolean loaded = false;

    public MRGSAdvert(boolean rewardedVideo) {
        this.rewardedVideo = rewardedVideo;
    }

    public void setLoadDelegate(LoadDelegate loadDelegate) {
        this.loadDelegate = loadDelegate;
    }

    public void setShowDelegate(ShowDelegate showDelegate) {
        this.showDelegate = showDelegate;
    }

    public void loadContent() {
        loaded = rewardedVideo ? rewardedVideoThere : staticAdThere;
        if (loadDelegate == null)
            return;
        if (loaded)
            loadDelegate.onAdvertisingLoaded();
        else
            loadDelegate.onAdvertisingLoadingError();
    }

    public boolean canShowContent() {
        return loaded;
    }

    public void showContent() {
        if (!loaded)
            return;
        loaded = false;
        shownDelegate = showDelegate;
    }
}
