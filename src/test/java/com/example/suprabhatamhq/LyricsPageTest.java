/*
 * Robolectric tests of lyricsPage, the lyrics screen, opened from MainActivity while its track
 * plays. The setup gives every track 200 s, starts playback, waits 60 s, taps the lyrics button
 * and builds lyricsPage from the intent MainActivity started. Each test therefore begins with the
 * shared static player audioPlay.mplayer playing at 60 s. The tests check that this screen's bar,
 * labels and buttons follow that player and MainActivity's static startPause button. Drags and
 * clock steps reuse the static helpers of MainActivityTest.
 */
package com.example.suprabhatamhq;

import static com.example.suprabhatamhq.MainActivityTest.advance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.suprabhatamhq.apk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class LyricsPageTest {

    MainActivity main;
    ActivityController<lyricsPage> controller;
    lyricsPage lyrics;

    /** Plays the checked track for 60 s of its 200 s, then opens the lyrics as the app does. */
    @Before
    public void openLyrics() {
        // Set before the main activity is built, so the player it creates reports a 200 s length.
        MainActivityTest.playFor(200_000);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the main screen's start-up tasks run before the Play tap.
        advance(100);
        main.findViewById(R.id.buttonPlay).performClick();
        advance(60_000);
        main.findViewById(R.id.buttonLyrics).performClick();
        // getNextStartedActivity returns the intent the lyrics tap started, so lyricsPage receives
        // whatever MainActivity put into it.
        controller = Robolectric.buildActivity(lyricsPage.class, shadowOf(main).getNextStartedActivity()).setup();
        lyrics = controller.get();
        // Runs tasks posted during setup, so the bar and button already show the player's state
        // when a test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the queued work after the click, so effects posted by the handlers land before any
     * assertion.
     */
    void tap(int id) {
        lyrics.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    String text(int id) {
        return ((TextView) lyrics.findViewById(id)).getText().toString();
    }

    @Test
    public void opensWithTheMainScreensBarAndLabel() {
        // 60 s of the 200 s track is 30 %.
        assertEquals(30, ((SeekBar) lyrics.findViewById(R.id.seekBarly)).getProgress());
        assertEquals("Pause", text(R.id.buttonPlayly));
    }

    @Test
    public void languageChoiceShowsThatLanguagesText() {
        Spinner language = lyrics.findViewById(R.id.spinner_times_lyrics);
        assertTrue(text(R.id.textView).startsWith("Kausalya supraja Rama"));
        // The second and third spinner entries swap in the other texts, which are checked by their
        // opening words.
        language.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(R.id.textView).startsWith("కౌసల్యా"));
        language.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(R.id.textView).startsWith("कौसल्या"));
    }

    @Test
    public void controlsPauseResumeStopAndPlayWithTheMainLabelFollowing() {
        // This pause must also relabel MainActivity's static startPause button, because the two
        // screens share one player.
        tap(R.id.buttonPlayly);
        assertEquals("Resume", text(R.id.buttonPlayly));
        assertEquals("Resume", MainActivity.startPause.getText().toString());
        assertFalse(audioPlay.mplayer.isPlaying());
        tap(R.id.buttonPlayly);
        assertEquals("Pause", MainActivity.startPause.getText().toString());
        assertTrue(audioPlay.mplayer.isPlaying());
        tap(R.id.buttonStoply);
        assertEquals("Play", text(R.id.buttonPlayly));
        assertEquals("Play", MainActivity.startPause.getText().toString());
        assertFalse(audioPlay.mplayer.isPlaying());
        // A drag on the stopped player must not seek it. The next Play then releases that player
        // (state END) and creates a fresh one from R.raw.suprabhatam.
        MainActivityTest.dragWhileStopped(lyrics.findViewById(R.id.seekBarly));
        MediaPlayer stopped = audioPlay.mplayer;
        tap(R.id.buttonPlayly);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(stopped).getState());
        assertEquals(R.raw.suprabhatam, shadowOf(audioPlay.mplayer).getSourceResId());
        assertTrue(audioPlay.mplayer.isPlaying());
        assertEquals("Pause", text(R.id.buttonPlayly));
        assertEquals("Pause", MainActivity.startPause.getText().toString());
    }

    @Test
    public void progressFollowsThePlayerAndTheBarSeeks() {
        // 60 s plus 20 s is 80 s, shown as "1:20", and 80 of 200 s is 40 %.
        advance(20_000);
        SeekBar bar = lyrics.findViewById(R.id.seekBarly);
        assertEquals("1:20", text(R.id.songCurrentDurationLabel1));
        assertEquals("3:20", text(R.id.songTotalDurationLabel1));
        assertEquals(40, bar.getProgress());

        MainActivityTest.dragTo80Percent(bar);

        // Leaving the screen ends its updates.
        controller.pause().stop().destroy();
        // Had updates continued, these 10 s would have moved the bar from 80 % (160 s) to 85 %
        // (170 s).
        advance(10_000);
        assertEquals(80, bar.getProgress());
    }
}
