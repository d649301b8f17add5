/*
 * Holds the inner policy record: an int id plus seven string fields for privacy content, channel,
 * page url and creation date. Every string starts empty, and each string setter throws
 * NullPointerException on null, so setter calls keep them non-null. id starts at 0. toString
 * prints only pageUrl, so logging this object shows none of the other fields.
 */
package com.elnodor.corn.screen.entity;

import java.util.Objects;

public final class PolicyInfoObjModel {
    /**
     * id has no null check because it is a primitive int.
     */
    private int id;
    private String privUid = "";
    private String privContent = "";
    private String channelId = "";
    private String channelName = "";
    private String channelType = "";
    private String pageUrl = "";
    private String createDate = "";

    public final String getChannelId() {
        return this.channelId;
    }

    public final String getChannelName() {
        return this.channelName;
    }

    public final String getChannelType() {
        return this.channelType;
    }

    public final String getCreateDate() {
        return this.createDate;
    }

    public final int getId() {
        return this.id;
    }

    public final String getPageUrl() {
        return this.pageUrl;
    }

    public final String getPrivContent() {
        return this.privContent;
    }

    public final String getPrivUid() {
        return this.privUid;
    }

    /**
     * The text "<set-?>" becomes the NullPointerException message when null is passed.
     */
    public final void setChannelId(String channelId) {
        Objects.requireNonNull(channelId, "<set-?>");
        this.channelId = channelId;
    }

    public final void setChannelName(String channelName) {
        Objects.requireNonNull(channelName, "<set-?>");
        this.channelName = channelName;
    }

    public final void setChannelType(String channelType) {
        Objects.requireNonNull(channelType, "<set-?>");
        this.channelType = channelType;
    }

    public final void setCreateDate(String createDate) {
        Objects.requireNonNull(createDate, "<set-?>");
        this.createDate = createDate;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setPageUrl(String pageUrl) {
        Objects.requireNonNull(pageUrl, "<set-?>");
        this.pageUrl = pageUrl;
    }

    public final void setPrivContent(String privContent) {
        Objects.requireNonNull(privContent, "<set-?>");
        this.privContent = privContent;
    }

    public final void setPrivUid(String privUid) {
        Objects.requireNonNull(privUid, "<set-?>");
        this.privUid = privUid;
    }

    @Override
    public String toString() {
        // Only pageUrl appears here, which also limits what PolicyInfoModel.toString prints for
        // its obj.
        return "PolicyInfoObjModel(pageUrl='" + this.pageUrl + "')";
    }
}
