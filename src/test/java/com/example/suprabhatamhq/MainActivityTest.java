package com.example.suprabhatamhq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import com.suprabhatamhq.apk.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    MainActivity activity;

    @Before
    public void launch() {
        // The host's decoder: every track lasts 200 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200_000, 0));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        advance(100);
    }

    static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startLoadsTheCheckedTrackStopped() {
        assertTrue(((RadioButton) activity.findViewById(R.id.radio2)).isChecked());
        assertEquals("Play", text(R.id.buttonPlay));
        assertEquals("Om Narayanaaya", text(R.id.songName));
        assertFalse(audioPlay.mplayer.isPlaying());
    }
}
