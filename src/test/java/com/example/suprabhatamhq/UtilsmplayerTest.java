/*
 * Plain JUnit checks of utilsmplayer's time formatting and its millisecond-percent conversions,
 * run without Robolectric.
 */
package com.example.suprabhatamhq;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilsmplayerTest {

    utilsmplayer utils = new utilsmplayer();

    @Test
    public void timerShowsHoursOnlyWhenSetAndPadsSeconds() {
        assertEquals("0:05", utils.milliSecondsToTimer(5_999));
        assertEquals("10:00", utils.milliSecondsToTimer(600_000));
        assertEquals("1:02:05", utils.milliSecondsToTimer(3_725_000));
    }

    @Test
    public void progressCountsWholeSecondsBothWays() {
        // 90,500 and 181,000 ms become 90 and 181 whole seconds, and 90/181 truncates to 49.
        assertEquals(49, utils.getProgressPercentage(90_500, 181_000));
        assertEquals(90_000, utils.progressToTimer(50, 181_500));
    }
}
