/*
 * Drives ExampleActivity with the "presenter" extra set to "mrg" and checks the MRG presenter by
 * the callbacks the Activity logs. The MRGSAdvert flags decide what a load finds, and the
 * presenter offers a video or banner only after a load has seen them, so the tests set a flag and
 * then wait with Ui.waitUntil. One static shownDelegate holds whatever advert is on screen, and
 * calling its onAdvertisingFinished plays the viewer ending it. Setup clears all three static
 * fields, which would otherwise carry over between tests.
 */
package com.caldavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import ru.mail.mrgservice.MRGService;
import ru.mail.mrgservice.advertising.MRGSAdvert;

@RunWith(RobolectricTestRunner.class)
public class MRGAdsPresenterTest {

    private ActivityController<ExampleActivity> controller;
    private AdsPresenter presenter;

    @Before
    public void startExample() {
        MRGSAdvert.rewardedVideoThere = false;
        MRGSAdvert.staticAdThere = false;
        MRGSAdvert.shownDelegate = null;
        // The extra makes onCreate pick MRGAdsPresenter.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExampleActivity.class)
                .putExtra("presenter", "mrg");
        controller = Robolectric.buildActivity(ExampleActivity.class, intent).setup();
        presenter = controller.get().presenter;
        Ui.events();
    }

    @After
    public void destroyExample() {
        if (!controller.get().isDestroyed())
            controller.pause().stop().destroy();
    }

    @Test
    public void loadedVideoPlaysAndRewardsThenLoadsAnew() throws Exception {
        // Setup has left this Activity started in the service.
        assertSame(controller.get(), MRGService.instance().startedActivity);
        assertFalse(presenter.canPlayVideoAd());

        MRGSAdvert.rewardedVideoThere = true;
        Ui.waitUntil(presenter::canPlayVideoAd);
        presenter.playVideoAd();
        controller.pause();
        // false means the advert was not force-stopped, so the close is reported as not skipped
        // and the reward is 1.
        MRGSAdvert.shownDelegate.onAdvertisingFinished(false);
        controller.resume();

        assertEquals(List.of("onVideoOpened", "onVideoClosed false", "onVideoAdRewardReceived 1"), Ui.events());
        // The shown video is used up, and the wait proves that a later load makes one available
        // again.
        assertFalse(presenter.canPlayVideoAd());
        Ui.waitUntil(presenter::canPlayVideoAd);
    }

    @Test
    public void loadedStaticAdShowsAsBanner() throws Exception {
        assertFalse(presenter.canShowBanner());

        MRGSAdvert.staticAdThere = true;
        Ui.waitUntil(presenter::canShowBanner);
        // Finishing the static advert reports the banner hidden, and it is then used up.
        presenter.showBanner();
        MRGSAdvert.shownDelegate.onAdvertisingFinished(false);

        assertEquals(List.of("onBannerShown", "onBannerHidden"), Ui.events());
        assertFalse(presenter.canShowBanner());
    }

    @Test
    public void videoAndBannerShareOneActiveFlag() throws Exception {
        MRGSAdvert.rewardedVideoThere = true;
        MRGSAdvert.staticAdThere = true;
        Ui.waitUntil(() -> presenter.canPlayVideoAd() && presenter.canShowBanner());

        // While the banner shows, neither kind is offered. The play that follows changes nothing,
        // so finishing the banner's delegate yields only banner callbacks.
        presenter.showBanner();
        assertFalse(presenter.canPlayVideoAd());
        assertFalse(presenter.canShowBanner());
        presenter.playVideoAd();
        MRGSAdvert.shownDelegate.onAdvertisingFinished(false);
        assertEquals(List.of("onBannerShown", "onBannerHidden"), Ui.events());

        presenter.playVideoAd();
        // The captured delegate lets the test check that neither the repeat play nor the banner
        // request made while the video is active replaces it.
        MRGSAdvert.ShowDelegate video = MRGSAdvert.shownDelegate;
        presenter.playVideoAd();
        presenter.showBanner();
        assertSame(video, MRGSAdvert.shownDelegate);
        // forceStopped true reports the close as skipped and gives no reward.
        video.onAdvertisingFinished(true);
        assertEquals(List.of("onVideoOpened", "onVideoClosed true"), Ui.events());
    }

    @Test
    public void videoWithoutPauseOrResumedWhileActiveIsInterrupted() throws Exception {
        MRGSAdvert.rewardedVideoThere = true;
        Ui.waitUntil(presenter::canPlayVideoAd);
        presenter.playVideoAd();
        // No pause follows the play. After the wait, the interruption has been posted to the UI
        // thread but is not logged until Ui idles the looper.
        Thread.sleep(3500);
        assertEquals("the interruption waits for the UI thread", List.of("onVideoOpened"), Ui.events());
        assertEquals(List.of("onVideoOpenFailed", "onVideoClosed true"), Ui.waitForEvents(2));
        assertFalse(presenter.canPlayVideoAd());

        // Played without waiting for canPlayVideoAd; the expected events show that it still opens,
        // and that a pause with a resume while it is active interrupts it at once.
        presenter.playVideoAd();
        controller.pause().resume();
        assertEquals(List.of("onVideoOpened", "onVideoOpenFailed", "onVideoClosed true"), Ui.events());
        // Past the timer's wait, no second interruption comes.
        Ui.sleep(3100);
        assertEquals(List.of(), Ui.events());
    }

    @Test
    public void advertThatFailsToLoadCannotShowUntilALaterLoad() throws Exception {
        // The loads during this wait find no advert, yet setting the flags afterwards still makes
        // both available, so a failed load does not end the loading.
        Ui.sleep(1500);
        assertFalse(presenter.canPlayVideoAd());
        assertFalse(presenter.canShowBanner());

        MRGSAdvert.rewardedVideoThere = true;
        MRGSAdvert.staticAdThere = true;
        Ui.waitUntil(() -> presenter.canPlayVideoAd() && presenter.canShowBanner());
    }

    @Test
    public void destroyStopsServiceAndPolling() throws Exception {
        // Destroy takes the Activity out of the service, and adverts that appear afterwards are
        // never offered.
        controller.pause().stop().destroy();
        assertNull(MRGService.instance().startedActivity);
        MRGSAdvert.rewardedVideoThere = true;
        MRGSAdvert.staticAdThere = true;
        Ui.sleep(1500);
        assertFalse(presenter.canPlayVideoAd());
        assertFalse(presenter.canShowBanner());
    }
}
