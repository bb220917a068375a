/*
 * Holds one chat message's fields behind read-only getters. Nothing in the class sets the private
 * fields, so they stay null or 0 unless filled from outside.
 */
package com.fennetor.model;

/**
 * One chat message: text, an image or a location ("address:lat,lng"), typed by the ordinal of
 * FennetorAppConstant.ChatType.
 */
public class ChatModel {

    /**
     * Public and non-final, unlike the others, so it can also be written directly.
     */
    public int type;
    private String userId;
    private String username;
    private long timeStamp;
    private String chatMessage;
    private String imageUrl;

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getChatMessage() {
        return chatMessage;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
