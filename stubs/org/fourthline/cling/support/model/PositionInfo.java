// Replacement for the Cling UPnP library's PositionInfo
// (org.fourthline.cling.support.model.PositionInfo): the answer of a GetPositionInfo query,
// times as H:MM:SS.
package org.fourthline.cling.support.model;

public class PositionInfo {

    private final String trackURI;
    private final long trackDurationSeconds;
    private final long trackElapsedSeconds;

    /**
     * Takes the times as seconds, unlike Cling's constructors, which take them as strings with the
     * track number and metadata.
     */
    public PositionInfo(String trackURI, long trackDurationSeconds, long trackElapsedSeconds) {
        this.trackURI = trackURI;
        this.trackDurationSeconds = trackDurationSeconds;
        this.trackElapsedSeconds = trackElapsedSeconds;
    }

    public String getTrackURI() {
        return trackURI;
    }

    public String getTrackDuration() {
        return toTime(trackDurationSeconds);
    }

    public String getRelTime() {
        return toTime(trackElapsedSeconds);
    }

    public long getTrackDurationSeconds() {
        return trackDurationSeconds;
    }

    public long getTrackElapsedSeconds() {
        return trackElapsedSeconds;
    }

    private static String toTime(long seconds) {
        return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    @Override
    public String toString() {
        return "(PositionInfo) Track: " + trackURI + " RelTime: " + getRelTime()
                + " Duration: " + getTrackDuration();
    }
}
