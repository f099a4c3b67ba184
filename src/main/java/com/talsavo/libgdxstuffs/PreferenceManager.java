/*
 * Android application class that opens a private SharedPreferences store when the process starts,
 * adds one to a stored launch counter, and offers static methods to read and write scores, levels,
 * the game mode, a FULL flag, mute and counters. The static preferences and prefEditor are
 * assigned only in onCreate, so every static method depends on onCreate having run first. Each
 * write commits at once. putScore, getScore and getLevel choose their keys from the static
 * gamemode field, which setGameMode sets.
 */
package com.talsavo.libgdxstuffs;

import android.app.Application;
import android.content.SharedPreferences;

public class PreferenceManager extends Application {
    /**
     * Shared by every static method below; both stay null until onCreate assigns them.
     */
    static SharedPreferences preferences;
    static SharedPreferences.Editor prefEditor;
    static int counter;
    /**
     * gamemode lives only in memory and starts at 0; setGameMode is what sets it, because
     * getGameMode reads the stored value instead.
     */
    public static int gamemode,classicCounter;
    public static boolean start;

    public PreferenceManager() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = getSharedPreferences("myGamePreff", MODE_PRIVATE);
        prefEditor = preferences.edit();
                // The stored default is 1, so the first launch reads 1 and saves 2, and each later
                // launch adds one more.
                counter = preferences.getInt("Counter",1);
                counter += 1;
        prefEditor.putInt("Counter", counter);
        prefEditor.commit();
        // Caches the stored classic counter, defaulting to 1 when nothing is saved yet.
        classicCounter = preferences.getInt("CLASSICCOUNTER",1);
        // The Music_Manager built here with this application is released again in onTerminate.
        new Music_Manager(this);

    }

    @Override
    public void onTerminate() {
        Music_Manager.release();
        super.onTerminate();
    }

    /**
     * Overwrites the stored level and score for the current mode with no comparison against
     * earlier values. For an unmatched mode nothing is put, but the commit still runs.
     */
    public static void putScore(long score, int level) {
        if (gamemode == C.CLASSIC) {
            prefEditor.putInt("ClassicLevel", level);
            prefEditor.putLong("ClassicScore", score);
        }
        else if (gamemode == C.CLEARALL) {
            prefEditor.putInt("ClearAllLevel", level);
            prefEditor.putLong("ClearAllScore", score);
        }
        else if (gamemode == C.TIMED) {
            prefEditor.putInt("TimedLevel",level);
            prefEditor.putLong("TimedScore",score);
        }
        else if (gamemode == C.ENDLESS) {
            prefEditor.putInt("ENDLESSLevel",level);
            prefEditor.putLong("ENDLESSScore",score);
        }
        else System.out.println("Invalid Game Mode at PUT SCORE FUNCTION IN PREFERENCE_MANAGER");

        prefEditor.commit();
    }

    /**
     * Returns 0 both when nothing is stored for the mode and when the mode is unmatched.
     */
    public static long getScore() {
        if (gamemode == C.CLASSIC) {
            return preferences.getLong("ClassicScore",0);
        }
        else if (gamemode == C.CLEARALL) {
            return preferences.getLong("ClearAllScore",0);
        }
        else if (gamemode == C.TIMED) {
            return preferences.getLong("TimedScore",0);
        }
        else if (gamemode == C.ENDLESS) {
            return preferences.getLong("ENDLESSScore",0);
        }
        else System.out.println("some problem is there");
        return 0;
    }

    public static int getLevel() {
        if (gamemode == C.CLASSIC) {
            return preferences.getInt("ClassicLevel",0);
        }
        else if (gamemode == C.CLEARALL) {
            return preferences.getInt("ClearAllLevel",0);
        }
        else if (gamemode == C.TIMED) {
            return preferences.getInt("TimedLevel",0);
        }
        else if (gamemode == C.ENDLESS) {
            return preferences.getInt("ENDLESSLevel",0);
        }
        else System.out.println("someproblem is there");
        return 0;
    }

    /**
     * Updates both the in-memory field and the stored "GameMode", so the choice survives a restart
     * through getGameMode, which defaults to 1.
     */
    public static void setGameMode(int mode) {
        gamemode = mode;

        prefEditor.putInt("GameMode",mode);
        prefEditor.commit();
    }

    public static int getGameMode() {
        return preferences.getInt("GameMode",1);
    }

    public static void setFull() {
        prefEditor.putBoolean("FULL",true);
        prefEditor.commit();

    } public static Boolean isFull() {
        return preferences.getBoolean("FULL",false);

    }

    public static void disableFull() {
        prefEditor.putBoolean("FULL",false);
        prefEditor.commit();
    }

    public static void setMute(boolean mute) {
        prefEditor.putBoolean("MUTE",mute);
        prefEditor.commit();
    }

    public static boolean getMute() {
        return preferences.getBoolean("MUTE",false);
    }

    /**
     * Re-reads the stored value instead of trusting the cached field. For example, a stored 3
     * becomes 4 in both storage and classicCounter.
     */
    public static void incClassic() {
        classicCounter = preferences.getInt("CLASSICCOUNTER",1);
        classicCounter = classicCounter + 1;
        prefEditor.putInt("CLASSICCOUNTER",classicCounter);
        prefEditor.commit();
    }

    /**
     * Changes only the stored "Counter"; the static counter field is left as it was.
     */
    public static void incCounter() {
        int c = preferences.getInt("Counter",1) + 1;
        prefEditor.putInt("Counter",c);
        prefEditor.commit();
    }

    public static int getCounter() {
        return preferences.getInt("Counter",1);

    }

    /**
     * Stores 0, so getCounter then returns 0 rather than its default of 1.
     */
    public static void setCounter() {
        prefEditor.putInt("Counter",0).commit();
    }
}
