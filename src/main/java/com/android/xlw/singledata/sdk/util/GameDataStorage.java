/*
 * Persists a game's user id and its start, end, pause and stick-timer timestamps in one private
 * SharedPreferences file, xlw_single_game_data. Every public accessor goes through getValue or
 * putValue, which pick the typed SharedPreferences call from the runtime class of the default or
 * stored value. Times read back as -1 when never written or after a reset. Writes go through
 * EditorCommitter, which prefers apply() and falls back to commit().
 */
package com.android.xlw.singledata.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class GameDataStorage {
    private static final String PREF_FILENAME = "xlw_single_game_data";
    private static final String PREF_GAME_START_TIME = "gameStartTime";
    private static final String PREF_GAME_END_TIME = "gameEndTime";
    private static final String PREF_GAME_ONPAUSE_TIME = "gameOnPauseTime";
    private static final String PREF_GAME_USER_ID = "gameUserId";

    public static void setGameUserId(Context context, String gameUserId) {
        putValue(context, PREF_GAME_USER_ID, gameUserId);
    }

    public static String getGameUserId(Context context) {
        return (String) getValue(context, PREF_GAME_USER_ID, "");
    }

    public static void setGameStartTime(Context context, long gameStartTime) {
        putValue(context, PREF_GAME_START_TIME, gameStartTime);
    }

    public static long getGameStartTime(Context context) {
        // The Long default -1 sends getValue down the getLong branch, and the cast unboxes it, so
        // -1 means no start time is stored.
        return (Long) getValue(context, PREF_GAME_START_TIME, -1l);
    }

    public static void resetGameStartTime(Context context) {
        putValue(context, PREF_GAME_START_TIME, -1l);
    }

    public static void resetGameEndTime(Context context) {
        putValue(context, PREF_GAME_END_TIME, -1l);
    }

    public static void resetGameOnPauseTime(Context context) {
        putValue(context, PREF_GAME_ONPAUSE_TIME, -1l);
    }

    public static void setGameEndTime(Context context) {
        // Unlike setGameStartTime, this takes no time argument and stamps the wall-clock
        // milliseconds at the moment of the call.
        putValue(context, PREF_GAME_END_TIME, System.currentTimeMillis());
    }

    public static long getGameEndTime(Context context) {
        return (Long) getValue(context, PREF_GAME_END_TIME, -1l);
    }

    public static void setGameOnPauseTime(Context context) {
        putValue(context, PREF_GAME_ONPAUSE_TIME, System.currentTimeMillis());
    }

    public static long getGameOnPauseTime(Context context) {
        return (Long) getValue(context, PREF_GAME_ONPAUSE_TIME, -1l);
    }

    public static void setStickTimerRecord(Context context, long stickTimerRecord) {
        // This key is a literal rather than a constant field, so the read and the write must keep
        // the same spelling.
        putValue(context, "stick_timer_record", stickTimerRecord);
    }

    public static long getStickTimerRecord(Context context) {
        return (Long) getValue(context, "stick_timer_record", -1l);
    }

    /**
     * The default's class picks the typed getter, so the caller's literal fixes the type read: -1l
     * reads a long, while -1 would read an int. A default of any other type, or null, matches no
     * branch and the method returns null.
     */
    private static Object getValue(Context context, String key, Object defValue) {
        Object value = null;
        SharedPreferences preference = context.getSharedPreferences(PREF_FILENAME, Context.MODE_PRIVATE);

        if (defValue instanceof String) {
            value = preference.getString(key, (String) defValue);
        } else if (defValue instanceof Integer) {
            value = preference.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            value = preference.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Float) {
            value = preference.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Long) {
            value = preference.getLong(key, (Long) defValue);
        }
        return value;
    }

    private static void putValue(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_FILENAME, Context.MODE_PRIVATE).edit();

        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Types without a typed setter are stored as their toString() text, so they can only
            // be read back as a String.
            editor.putString(key, value.toString());
        }

        EditorCommitter.applyEditor(editor);
    }

    // Uses apply() through reflection when available, otherwise falls back to commit()
    private static class EditorCommitter {

        /**
         * Looked up once, when EditorCommitter is first used; null means the runtime's Editor has
         * no apply() method.
         */
        private static final Method applyMethod = loadApplyMethod();

        private static Method loadApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException noSuchMethod) {
                return null;
            }
        }

        /**
         * apply() updates memory at once and writes to disk in the background; if apply() is
         * missing or the reflective call throws, control falls through to commit(), which writes
         * synchronously.
         */
        private static void applyEditor(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException unused) {
            } catch (IllegalAccessException unused) {
            } catch (InvocationTargetException unused) {
            }
            editor.commit();
        }
    }
}
