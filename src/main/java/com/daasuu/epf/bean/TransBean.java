/*
 * Holds one transition's shader source, timing and image path, as passed to GlTransitionFilter.
 */
package com.daasuu.epf.bean;

/**
 * A transition from the video frame into an image: GLSL that defines vec4 transition(vec2 uv),
 * its window and duration in milliseconds, and the image file (tempPath).
 */
public class TransBean {

    private String transition;
    /**
     * In the filter test, with start 1000, end 2000 and duration 500, frames at 500, 1250, 1800
     * and 2500 ms get progress 0, 0.5, 1 and 0, which matches (time - start) / duration capped at
     * 1, and 0 outside the window.
     */
    private long startTime;
    private long endTime;
    private long duration;
    private String tempPath;

    public String getTransition() {
        return transition;
    }

    public void setTransition(String transition) {
        this.transition = transition;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getTempPath() {
        return tempPath;
    }

    public void setTempPath(String tempPath) {
        this.tempPath = tempPath;
    }
}
