// Replacement for the casting client library's MediaInfo (com.toupin.lib.screening): the item
// to cast. Type 1 is a picture, 2 video or audio.
package com.toupin.lib.screening.model;

public class MediaInfo {

    private String mediaId;
    private String mediaUrl;
    private String mediaName;
    private int mediaType;

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getMediaName() {
        return mediaName;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }
}
