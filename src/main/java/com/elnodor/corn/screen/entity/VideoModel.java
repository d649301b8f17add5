/*
 * Describes a video through public string fields for title, image, duration and url, and offers
 * two static methods that build lists of them.
 */
package com.elnodor.corn.screen.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class VideoModel {
    public String title;
    public String img;
    public String duration;
    public String url;

    public VideoModel(String title, String img, String duration, String url) {
        this.title = title;
        this.img = img;
        this.duration = duration;
        this.url = url;
    }

    public static List<VideoModel> arrayJson(String json) {
        // The anonymous TypeToken subclass keeps the ArrayList<VideoModel> generic type at
        // runtime, so Gson builds VideoModel elements instead of untyped maps.
        Type type = new TypeToken<ArrayList<VideoModel>>() {
        }.getType();
        return new Gson().fromJson(json, type);
    }


    /**
     * Returns a new list on each call, holding two entries whose fields are all empty strings.
     */
    public static List<VideoModel> getVideos() {
        List<VideoModel> videos = new ArrayList<>();
        videos.add(new VideoModel("", "", "", ""));
        videos.add(new VideoModel("", "", "", ""));
        return videos;
    }
}
