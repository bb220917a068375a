/*
 * Serialises each list type that an entity stores in a single column into JSON text with Gson, and
 * reads it back. Each to-method pairs with its from-method, and all of them share one Gson
 * instance.
 */
package com.fennetor.utils;

import com.fennetor.model.data.notifications.EventNotifications;
import com.fennetor.model.data.post.Comment;
import com.fennetor.model.data.post.Image;
import com.fennetor.model.data.post.Video;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts the lists that entities keep in one column to and from JSON text.
 */
public class TypeConverters {

    /**
     * Gson is thread-safe, so this single instance can serve converters on any thread.
     */
    private static final Gson GSON = new Gson();

    public static String fromComments(List<Comment> comments) {
        return GSON.toJson(comments);
    }

    public static List<Comment> toComments(String json) {
        // The anonymous TypeToken keeps the element type that erasure would drop, so elements come
        // back as Comment objects rather than maps. A null list writes the text null, which reads
        // back as null; an empty list round-trips as [].
        return GSON.fromJson(json, new TypeToken<ArrayList<Comment>>() {}.getType());
    }

    public static String fromImages(List<Image> images) {
        return GSON.toJson(images);
    }

    public static List<Image> toImages(String json) {
        return GSON.fromJson(json, new TypeToken<ArrayList<Image>>() {}.getType());
    }

    public static String fromVideos(List<Video> videos) {
        return GSON.toJson(videos);
    }

    public static List<Video> toVideos(String json) {
        return GSON.fromJson(json, new TypeToken<ArrayList<Video>>() {}.getType());
    }

    public static String fromNotifications(List<EventNotifications> notifications) {
        return GSON.toJson(notifications);
    }

    public static List<EventNotifications> toNotifications(String json) {
        return GSON.fromJson(json, new TypeToken<ArrayList<EventNotifications>>() {}.getType());
    }

    public static String fromInteger(List<Integer> values) {
        return GSON.toJson(values);
    }

    public static List<Integer> toInteger(String json) {
        return GSON.fromJson(json, new TypeToken<ArrayList<Integer>>() {}.getType());
    }
}
