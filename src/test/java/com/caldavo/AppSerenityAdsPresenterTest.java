/*
 * Drives ExampleActivity through Robolectric with its default AppSerenity presenter and checks the
 * presenter by the callbacks the Activity logs. The SDK's video state is static and outlives a
 * test, so each test clears it before the Activity is built. Waits are real sleeps, because the
 * presenter's timers hand their work to the UI thread, and that work only runs when Ui idles the
 * main looper.
 */
package com.caldavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.appserenity.AppSerenity;
import com.appserenity.ads.rwvideo.AdRewardedVideo;
import com.appserenity.enums.AdNetwork;
import com.appserenity.enums.RewardedVideoFinishState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppSerenityAdsPresenterTest {

    private ActivityController<ExampleActivity> controller;
    private AdsPresenter presenter;

    @Before
    public void startExample() {
        AdRewardedVideo.videoThere = false;
        AdRewardedVideo.shownListener = null;
        controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        presenter = controller.get().presenter;
        // Drops whatever was logged during setup, so each test's event lists start empty.
        Ui.events();
    }

    @After
    public void destroyExample() {
        // Tests such as destroyStopsPolling destroy the Activity themselves, so teardown only runs
        // the lifecycle out when the Activity is still alive.
        if (!controller.get().isDestroyed())
            controller.pause().stop().destroy();
    }

    /**
     * Plays the viewer ending the video that playVideo handed to the SDK, with a reward of 5. A
     * video must have been played first, since shownListener is null until then.
     */
    private void end(RewardedVideoFinishState state) {
        AdRewardedVideo.shownListener.onRewardedVideoAdClosed(AdNetwork.STAND_IN, state, 5, "coins");
    }

    @Test
    public void readyVideoPlaysAndRewards() throws Exception {
        // Shows that setup reached the SDK: the app id was set, and onCreate gave the SDK this
        // Activity.
        assertEquals("YOUR_APP_ID", AppSerenity.appId);
        assertSame(controller.get(), AppSerenity.activity);
        assertFalse(presenter.canPlayVideoAd());
        assertFalse(presenter.canShowBanner());

        AdRewardedVideo.videoThere = true;
        // The test waits rather than asserting at once, because the presenter only notices the
        // ready video later.
        Ui.waitUntil(presenter::canPlayVideoAd);
        presenter.playVideoAd();
        // Playing uses the video up, so none is offered any more.
        assertFalse(presenter.canPlayVideoAd());
        // The end comes between pause and resume, so the resume finds no active video to
        // interrupt.
        controller.pause();
        end(RewardedVideoFinishState.COMPLETED);
        controller.resume();

        // A completed end reports a close that was not skipped, then the reward of 5 passed by
        // end.
        assertEquals(List.of("onVideoOpened", "onVideoClosed false", "onVideoAdRewardReceived 5"), Ui.events());
    }

    @Test
    public void skippedAndFailedEndsCloseWithoutReward() {
        AdRewardedVideo.videoThere = true;
        presenter.playVideoAd();
        // SKIPPED closes with skipped true and gives no reward.
        end(RewardedVideoFinishState.SKIPPED);
        assertEquals(List.of("onVideoOpened", "onVideoClosed true"), Ui.events());

        AdRewardedVideo.videoThere = true;
        presenter.playVideoAd();
        // ERROR closes with skipped false, then reports a reward error.
        end(RewardedVideoFinishState.ERROR);
        assertEquals(List.of("onVideoOpened", "onVideoClosed false", "onVideoAdRewardError"), Ui.events());
    }

    @Test
    public void refusedPlayFailsAndSecondPlayWhileActiveDoesNothing() {
        // videoThere is false, so the SDK refuses the play and the delegate hears
        // onVideoOpenFailed.
        presenter.playVideoAd();
        assertEquals(List.of("onVideoOpenFailed"), Ui.events());

        AdRewardedVideo.videoThere = true;
        presenter.playVideoAd();
        AdRewardedVideo.videoThere = true;
        presenter.playVideoAd();
        // videoThere is still true, which shows that the second play, made while a video was
        // active, never reached playVideo to use it up.
        assertTrue(AdRewardedVideo.videoThere);
        end(RewardedVideoFinishState.SKIPPED);
        assertEquals(List.of("onVideoOpened", "onVideoClosed true"), Ui.events());
    }

    @Test
    public void videoWithoutPauseOrResumedWhileActiveIsInterrupted() throws Exception {
        AdRewardedVideo.videoThere = true;
        presenter.playVideoAd();
        // No pause follows the play. After the wait, the interruption has been posted to the UI
        // thread but is not logged until Ui idles the looper.
        Thread.sleep(3500);
        assertEquals("the interruption waits for the UI thread", List.of("onVideoOpened"), Ui.events());
        // The interruption reports an open failure, then a skipped close. No video is offered
        // afterwards, because the play used it up.
        assertEquals(List.of("onVideoOpenFailed", "onVideoClosed true"), Ui.waitForEvents(2));
        assertFalse(presenter.canPlayVideoAd());

        AdRewardedVideo.videoThere = true;
        presenter.playVideoAd();
        // A pause followed by a resume while the video is still active interrupts it at once, with
        // the same callbacks.
        controller.pause().resume();
        assertEquals(List.of("onVideoOpened", "onVideoOpenFailed", "onVideoClosed true"), Ui.events());
        // Sleeping past the timer's wait shows that no second interruption follows.
        Ui.sleep(3100);
        assertEquals(List.of(), Ui.events());
    }

    @Test
    public void destroyStopsPolling() throws Exception {
        // After destroy the SDK has no activity, and a video that appears later is never picked
        // up.
        controller.pause().stop().destroy();
        assertNull(AppSerenity.activity);
        AdRewardedVideo.videoThere = true;
        Ui.sleep(1500);
        assertFalse(presenter.canPlayVideoAd());
    }
}
