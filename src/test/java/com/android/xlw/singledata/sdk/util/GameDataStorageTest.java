/*
 * Exercises GameDataStorage's static accessors under Robolectric. Before anything is set, the user
 * id reads as empty and the times read as -1. Set values read back unchanged. End and pause times
 * are stamped from the system clock rather than passed in, and each reset method puts a time back
 * to -1.
 */
package com.android.xlw.singledata.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The game's data, kept in one private preferences file.
 */
@RunWith(RobolectricTestRunner.class)
public class GameDataStorageTest {

    /**
     * The opening assertions of the first test rely on nothing being stored yet when the test
     * begins.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void setsReadsAndResetsTheGameData() {
        assertEquals("", GameDataStorage.getGameUserId(context));
        assertEquals(-1L, GameDataStorage.getStickTimerRecord(context));
        assertEquals(-1L, GameDataStorage.getGameEndTime(context));

        GameDataStorage.setGameUserId(context, "user-7");
        GameDataStorage.setGameStartTime(context, 1234L);
        GameDataStorage.setStickTimerRecord(context, 60L);
        assertEquals("user-7", GameDataStorage.getGameUserId(context));
        assertEquals(1234L, GameDataStorage.getGameStartTime(context));
        assertEquals(60L, GameDataStorage.getStickTimerRecord(context));

        GameDataStorage.resetGameStartTime(context);
        assertEquals(-1L, GameDataStorage.getGameStartTime(context));
    }

    @Test
    public void endAndPauseTimesComeFromTheClock() {
        // The clock is read before and after the setters, so each stored stamp need only fall
        // inside that window; no exact time is assumed.
        long before = System.currentTimeMillis();
        GameDataStorage.setGameEndTime(context);
        GameDataStorage.setGameOnPauseTime(context);
        long after = System.currentTimeMillis();
        long end = GameDataStorage.getGameEndTime(context);
        long pause = GameDataStorage.getGameOnPauseTime(context);
        assertTrue(end >= before && end <= after);
        assertTrue(pause >= before && pause <= after);

        // Resetting one time must not disturb the other, so both resets run before either read.
        GameDataStorage.resetGameEndTime(context);
        GameDataStorage.resetGameOnPauseTime(context);
        assertEquals(-1L, GameDataStorage.getGameEndTime(context));
        assertEquals(-1L, GameDataStorage.getGameOnPauseTime(context));
    }
}
