/*
 * Holds one track's title, singer and fixed integer ID, plus a playback position and duration that
 * start at zero and change only through their setters.
 */
package com.jalsavio.enfamama.model;

public class MusicItem {
    private String title;
    private String singer;
    private int rawID;
    /**
     * Nothing ties position to duration, so a position past the duration or below zero is stored
     * as given.
     */
    private double currentPosition = 0;
    private double duration = 0;

    public MusicItem(String title, String singer, int rawID) {
        this.title = title;
        this.singer = singer;
        this.rawID = rawID;
    }

    public String getTitle() {
        return title;
    }

    public String getSinger() {
        return singer;
    }

    public int getRawID() {
        return rawID;
    }

    public double getCurrentPosition() {
        return currentPosition;
    }

    public double getDuration() {
        return duration;
    }

    public void setCurrentPosition(double val) {
        currentPosition = val;
    }

    public void setDuration(double val) {
        duration = val;
    }
}
