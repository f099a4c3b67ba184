/*
 * Counts down total seconds (30) from start_time, which is set at construction, and also tracks
 * the elapsed minutes and seconds. Fields refresh only when calculate runs. pause and resume move
 * start_time forward by the paused span so that paused time is not counted.
 */
package com.talsavo.libgdxstuffs;

public class TimeManager {
    public short m1 = 0, m2 = 0;
    public int mins = 0;
    public boolean over = false;
    public double pauseTime = 0;
    int rem = 0, total;
    public short s1 = 0, s2 = 0;
    public int seconds = 0;
    public double start_time = System.currentTimeMillis(), current_time, timegone = 0;

    TimeManager() {
        total = 30;
    }

    public void calculate() {
        current_time = System.currentTimeMillis();
        timegone = current_time - start_time;
        // For example, rem=75 splits into the digits m1=0, m2=1, s1=1, s2=5. Once over is set,
        // these fields freeze and rem stays 0.
        if (!over) {
            rem = (int) (total - (timegone / 1000));
            m1 = (short) ((rem / 60) / 10);
            m2 = (short) ((rem / 60) % 10);
            s1 = (short) ((rem % 60) / 10);
            s2 = (short) ((rem % 60) % 10);
            mins = (int) ((timegone / 1000) / 60);
            seconds = (int) ((timegone / 1000) % 60);
        }
        if (rem == 0)
            over = true;
    }

    public void pause() {
        calculate();
        pauseTime = current_time;
    }

    public void resume() {
        calculate();
        // A pauseTime of 0 means no pause is pending, so start_time is not shifted.
        if (pauseTime != 0) {
            start_time = start_time + (current_time - pauseTime);
            System.out.println(pauseTime + " pt st" + start_time);
        }
        pauseTime = 0;
    }
}
