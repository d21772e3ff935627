/*
 * Carries one media item as plain fields, set only through the two constructors and read through
 * getters; nothing changes them after construction. The eleven-argument constructor delegates to
 * the ten-argument one and then adds the publish date. Both therefore build the same object apart
 * from that field.
 */
package com.telnero.molanailyasqadri.serverbeans;

import java.io.Serializable;

/**
 * One media item as the server sends it (or as rebuilt from a stored row). Serializable so it can
 * travel in an Intent. The ten-argument constructor, used for stored rows, leaves the publish date
 * null.
 */
public class Media implements Serializable {
    int id;
    String title;
    String thumbnailUrl;
    String category;
    String duration;
    String fileType;
    String url;
    String audioUrl;
    String description;
    String fileSize;
    /**
     * Stays null unless the eleven-argument constructor is used, so getMedia_publish_date can
     * return null.
     */
    String media_publish_date;

    /**
     * url and audioUrl come before description and fileSize. All of them are Strings, so passing
     * them in the wrong order still compiles and silently swaps the fields.
     */
    public Media(int id, String title, String thumbnailUrl, String category, String duration, String fileType,
                 String url, String audioUrl, String description, String fileSize) {
        this.id = id;
        this.title = title;
        this.thumbnailUrl = thumbnailUrl;
        this.category = category;
        this.duration = duration;
        this.fileType = fileType;
        this.url = url;
        this.audioUrl = audioUrl;
        this.description = description;
        this.fileSize = fileSize;
    }

    public Media(int id, String title, String thumbnailUrl, String category, String duration, String fileType,
                 String url, String audioUrl, String description, String fileSize, String media_publish_date) {
        // Delegating keeps the ten shared assignments in one place, and only the date is added
        // here.
        this(id, title, thumbnailUrl, category, duration, fileType, url, audioUrl, description, fileSize);
        this.media_publish_date = media_publish_date;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getCategory() {
        return category;
    }

    public String getDuration() {
        return duration;
    }

    public String getFileType() {
        return fileType;
    }

    public String getUrl() {
        return url;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getMedia_publish_date() {
        return media_publish_date;
    }
}
