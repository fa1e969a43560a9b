/*
 * Robolectric tests of MainActivity, the main player screen, driven through its views and the
 * shadowed MediaPlayer, AudioManager and package manager. A stubbed StartAppAd counts ad requests
 * in a static field, so tests snapshot that count first and compare against it. Every test starts
 * from a freshly built activity whose tracks report 200 s. Time passes only through advance, which
 * runs the main looper's due tasks, so posted progress updates and completion callbacks fire in
 * step with the clock. The player is always read from the static audioPlay.mplayer because
 * choosing or replaying a track replaces it. The static helpers are shared with LyricsPageTest.
 */
package com.example.suprabhatamhq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.suprabhatamhq.apk.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Kept so that tests can drive the lifecycle, for example destroy or saveInstanceState.
     */
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void launch() {
        // The host's decoder: every track lasts 200 s.
        playFor(200_000);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Lets the activity's posted start-up work run before any test taps.
        advance(100);
    }

    /**
     * Every source set after this call gets a MediaInfo with this length and no preparation delay,
     * so players are prepared at once.
     */
    static void playFor(int millis) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(millis, 0));
    }

    static void advance(long millis) {
        // Moves the main looper's clock forward and runs every task due within it; the shadow
        // player's position advances on the same clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Holds the bar at 80 % of a 200 s track: ticks leave it there, and the release seeks there. */
    static void dragTo80Percent(SeekBar bar) {
        // Uses the listener that the activity set on the bar, so the finger's start and release
        // can be replayed without touch events.
        SeekBar.OnSeekBarChangeListener finger = shadowOf(bar).getOnSeekBarChangeListener();
        finger.onStartTrackingTouch(bar);
        bar.setProgress(80);
        // The progress ticks of this second must leave the bar where the finger holds it instead
        // of overwriting it with the player's position.
        advance(1_000);
        assertEquals(80, bar.getProgress());
        finger.onStopTrackingTouch(bar);
        advance(100);
        // 80 % of 200 s is 160 s, so the release must have seeked to there.
        assertEquals(160, audioPlay.mplayer.getCurrentPosition() / 1000);
        assertEquals(80, bar.getProgress());
    }

    /** A drag leaves a stopped player alone: on a device, seeking it is an error. */
    static void dragWhileStopped(SeekBar bar) {
        // With EMULATE, an invalid call such as a seek on a STOPPED player moves the shadow to its
        // error state. The STOPPED assertion below therefore proves that no seek was made.
        shadowOf(audioPlay.mplayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        SeekBar.OnSeekBarChangeListener finger = shadowOf(bar).getOnSeekBarChangeListener();
        finger.onStartTrackingTouch(bar);
        bar.setProgress(50);
        finger.onStopTrackingTouch(bar);
        advance(100);
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(audioPlay.mplayer).getState());
    }

    void tap(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Choosing a repeat count starts the checked track without a Play tap.
     */
    void chooseRepeat(int position) {
        ((Spinner) activity.findViewById(R.id.spinner_times)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the button, answers its dialog and returns the dialog. */
    AlertDialog answer(int buttonId, int answer) {
        tap(buttonId);
        // The dialog that the tap just showed is the latest one.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(answer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void startLoadsTheCheckedTrackStopped() {
        // radio2 is checked when the screen opens, and its track loads without playing.
        assertTrue(((RadioButton) activity.findViewById(R.id.radio2)).isChecked());
        assertEquals("Play", text(R.id.buttonPlay));
        assertEquals("Om Narayanaaya", text(R.id.songName));
        assertFalse(audioPlay.mplayer.isPlaying());
    }

    @Test
    public void playPausesAndResumes() {
        tap(R.id.buttonPlay);
        assertEquals("Pause", text(R.id.buttonPlay));
        assertEquals("Playing Om Namo Narayanaaya", text(R.id.songName));
        assertEquals("Song Selected: Om Namo Narayanaaya", ShadowToast.getTextOfLatestToast());
        assertTrue(audioPlay.mplayer.isPlaying());
        tap(R.id.buttonPlay);
        assertEquals("Resume", text(R.id.buttonPlay));
        assertFalse(audioPlay.mplayer.isPlaying());
        tap(R.id.buttonPlay);
        assertEquals("Pause", text(R.id.buttonPlay));
        assertTrue(audioPlay.mplayer.isPlaying());
    }

    @Test
    public void choosingATrackStopsThePlayingOrPausedOne() {
        tap(R.id.buttonPlay);
        MediaPlayer first = audioPlay.mplayer;
        tap(R.id.radio1);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertNotSame(first, audioPlay.mplayer);
        assertEquals(1, activity.track);
        assertEquals("Playing Venkatesa Suprabhatam", text(R.id.songName));

        tap(R.id.buttonPlay);
        assertEquals("Resume", text(R.id.buttonPlay));
        MediaPlayer paused = audioPlay.mplayer;
        tap(R.id.radio3);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(paused).getState());
        // Even though the previous track was paused, the newly chosen one starts playing and the
        // button reads Pause.
        assertTrue(audioPlay.mplayer.isPlaying());
        assertEquals(3, activity.track);
        assertEquals("Pause", text(R.id.buttonPlay));
    }

    @Test
    public void repeatCountReplaysTheCheckedTrackNTimesOrForever() {
        // Tracks of 2 s make the passes short. Position 1 gives three plays: 1/3 after 2 s, then
        // 3/3 after 6 s, when playback stops.
        playFor(2_000);
        chooseRepeat(1);
        assertEquals(2, activity.track);
        assertTrue(audioPlay.mplayer.isPlaying());
        assertEquals("0/3 Times played", text(R.id.songName));
        advance(2_000);
        assertEquals("1/3 Times played", text(R.id.songName));
        assertTrue(audioPlay.mplayer.isPlaying());
        advance(4_000);
        assertEquals("3/3 Times played", text(R.id.songName));
        assertFalse(audioPlay.mplayer.isPlaying());
        // The button is checked only after a further 100 ms step, which gives queued work time to
        // run.
        advance(100);
        assertEquals("Play", text(R.id.buttonPlay));

        // Position 8 repeats without limit, so playback continues after 10 s, which is five
        // passes.
        chooseRepeat(8);
        assertEquals("Looping Forever", text(R.id.songName));
        advance(10_000);
        assertTrue(audioPlay.mplayer.isPlaying());
        assertEquals("Pause", text(R.id.buttonPlay));
    }

    @Test
    public void stopReturnsAPlayingOrPausedTrackToTheStart() {
        // Stop rewinds a playing track to 0 and relabels the button Play.
        tap(R.id.buttonPlay);
        advance(5_000);
        tap(R.id.buttonStop);
        assertFalse(audioPlay.mplayer.isPlaying());
        assertEquals(0, audioPlay.mplayer.getCurrentPosition());
        assertEquals("Play", text(R.id.buttonPlay));
        assertEquals("Venkatesa Suprabhatam", text(R.id.songName));

        // Pausing and then stopping leaves the player in STOPPED at 0, and a drag afterwards must
        // not seek it.
        tap(R.id.buttonPlay);
        advance(5_000);
        tap(R.id.buttonPlay);
        tap(R.id.buttonStop);
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(audioPlay.mplayer).getState());
        assertEquals(0, audioPlay.mplayer.getCurrentPosition());
        assertEquals("Play", text(R.id.buttonPlay));
        dragWhileStopped(activity.findViewById(R.id.seekBar));
    }

    @Test
    public void progressFollowsThePlayerAndTheBarSeeks() {
        // 60 s of 200 s shows "1:00" and 30 %, and the total 200 s shows "3:20".
        tap(R.id.buttonPlay);
        advance(60_000);
        SeekBar bar = activity.findViewById(R.id.seekBar);
        assertEquals("1:00", text(R.id.songCurrentDurationLabel));
        assertEquals("3:20", text(R.id.songTotalDurationLabel));
        assertEquals(30, bar.getProgress());

        dragTo80Percent(bar);

        // From 160 s, 40 s more reaches the end of the track, and completion resets the button to
        // Play.
        advance(40_000);
        assertEquals("Play", text(R.id.buttonPlay));
    }

    @Test
    public void losingFocusPausesAndRegainingResumesOnlyThatPause() {
        // The activity requested audio focus at start; this test drives the listener from that
        // last request directly.
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
        // A gain while nothing is playing must not start playback.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals("Play", text(R.id.buttonPlay));
        assertFalse(audioPlay.mplayer.isPlaying());

        tap(R.id.buttonPlay);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertEquals("Resume", text(R.id.buttonPlay));
        assertFalse(audioPlay.mplayer.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals("Pause", text(R.id.buttonPlay));
        assertTrue(audioPlay.mplayer.isPlaying());

        // The user paused before losing focus, so regaining focus must leave that pause alone.
        tap(R.id.buttonPlay);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals("Resume", text(R.id.buttonPlay));
        assertFalse(audioPlay.mplayer.isPlaying());
    }

    @Test
    public void rateOpensTheStoreOrTheWebPage() {
        // The store link is opened first, and the web page when no app handles the store link.
        storeOrWeb(R.id.bRate, "market://details?id=com.suprabhatamhq.apk",
                "http://play.google.com/store/apps/details?id=com.suprabhatamhq.apk");
    }

    @Test
    public void moreAppsOpensTheDevelopersPageOrTheWebPage() {
        storeOrWeb(R.id.bmyApps, "market://developer?id=Example+Developer",
                "http://play.google.com/store/apps/developer?id=Example+Developer");
    }

    /** Yes opens the store; with no store app, the web page; No closes the dialog. */
    void storeOrWeb(int buttonId, String store, String web) {
        // Activity checks are off at first, so the store intent is simply recorded as started.
        answer(buttonId, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Uri.parse(store), shadowOf(activity).getNextStartedActivity().getData());

        // With checks on, startActivity throws ActivityNotFoundException for intents that nothing
        // resolves. Only the web intent is registered, so the store intent fails and the activity
        // must fall back to the web page.
        shadowOf(activity.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        answer(buttonId, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Uri.parse(web), shadowOf(activity).getNextStartedActivity().getData());

        assertFalse(answer(buttonId, DialogInterface.BUTTON_NEGATIVE).isShowing());
    }

    @Test
    public void exitStopsPlaybackShowsAnAdAndFinishes() {
        tap(R.id.buttonPlay);
        // No leaves the activity running and the track playing.
        answer(R.id.buttonExit, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        assertTrue(audioPlay.mplayer.isPlaying());

        // The counter is static and keeps growing across tests, so each test compares against a
        // snapshot.
        int ads = StartAppAd.shown;
        answer(R.id.buttonExit, DialogInterface.BUTTON_POSITIVE);
        assertFalse(audioPlay.mplayer.isPlaying());
        assertTrue(StartAppAd.shown > ads);
        assertTrue(activity.isFinishing());

        // Once destroyed, it frees the player and audio focus and stops updating the bar.
        MediaPlayer player = audioPlay.mplayer;
        // After destroy, a bar set to 50 stays there, the old player is released (state END), and
        // audio focus is abandoned with the activity itself as the listener.
        controller.pause().stop().destroy();
        SeekBar bar = activity.findViewById(R.id.seekBar);
        bar.setProgress(50);
        advance(200);
        assertEquals(50, bar.getProgress());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        assertSame(activity, shadowOf(audio).getLastAbandonedAudioFocusListener());
    }

    @Test
    public void backShowsAnAdAndKeepsPlaying() {
        tap(R.id.buttonPlay);
        int ads = StartAppAd.shown;
        // Back asks for one ad, moves the task to the back and neither finishes nor stops
        // playback.
        activity.onBackPressed();
        assertEquals(ads + 1, StartAppAd.shown);
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertFalse(activity.isFinishing());
        assertTrue(audioPlay.mplayer.isPlaying());
    }

    @Test
    public void adsShowOnEveryThirdLyricsTap() {
        // Lyrics taps are counted from the activity's start; only the third shows an ad.
        int ads = StartAppAd.shown;
        tap(R.id.buttonLyrics);
        tap(R.id.buttonLyrics);
        assertEquals(ads, StartAppAd.shown);
        tap(R.id.buttonLyrics);
        assertEquals(ads + 1, StartAppAd.shown);
    }

    @Test
    public void adsShowOnAStopTapCountedAMultipleOfThreeOnlyWhilePlaying() {
        // Three stops while nothing plays show nothing. The third stop made while playing, the
        // sixth in all, shows one.
        int ads = StartAppAd.shown;
        tap(R.id.buttonStop);
        tap(R.id.buttonStop);
        tap(R.id.buttonStop);
        assertEquals(ads, StartAppAd.shown);
        tap(R.id.buttonPlay);
        tap(R.id.buttonStop);
        tap(R.id.buttonPlay);
        tap(R.id.buttonStop);
        assertEquals(ads, StartAppAd.shown);
        tap(R.id.buttonPlay);
        tap(R.id.buttonStop);
        assertEquals(ads + 1, StartAppAd.shown);
    }

    @Test
    public void adsShowOncePerPassHalfwayThroughTrackOneOnly() {
        // 110 s of track 2 passes its halfway mark with no ad.
        int ads = StartAppAd.shown;
        tap(R.id.buttonPlay);
        advance(110_000);
        assertEquals(ads, StartAppAd.shown);

        // Track 1 repeats: its halfway point at 100 s gives one ad, and the next pass's halfway
        // point at 300 s gives a second by 310 s.
        tap(R.id.radio1);
        chooseRepeat(1);
        advance(110_000);
        assertEquals(ads + 1, StartAppAd.shown);
        advance(200_000);
        assertEquals(ads + 2, StartAppAd.shown);
    }

    @Test
    public void adStateIsSavedWithTheActivity() {
        // saveInstanceState drives the activity's save. The stubbed StartAppAd writes its counter
        // under its own key when given the bundle.
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        assertFalse(state.isEmpty());
    }
}
