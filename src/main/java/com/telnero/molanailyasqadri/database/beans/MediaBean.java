/*
 * Holds one stored media row as plain fields, filled by the constructor and read through getters.
 * The audio and video flags are kept as ints to match the stored values. The boolean setters are
 * the only mutators, and they write only 1 or 0.
 */
package com.telnero.molanailyasqadri.database.beans;

/**
 * One row of the media table. id is the row id (0 until stored), no the server media id. The
 * audio and video flags are stored as 1 or 0; the boolean accessors read and write the same value.
 */
public class MediaBean {
    int id;
    int no;
    String title;
    String description;
    String filesize;
    String language;
    String thumbnail;
    String category;
    String duration;
    String filetype;
    /**
     * The boolean getters for audio and video test for exactly 1, so any other value, such as 2 or
     * -1, reads as false.
     */
    int audio;
    int video;
    String url;
    String audioUrl;

    /**
     * The flags are kept exactly as passed and are not reduced to 1 or 0 here. A stored 2
     * therefore survives until a boolean setter overwrites it.
     */
    public MediaBean(int id, int no, String title, String description, String filesize, String language,
                     String thumbnail, String category, String duration, String filetype, int audio, int video,
                     String url, String audioUrl) {
        this.id = id;
        this.no = no;
        this.title = title;
        this.description = description;
        this.filesize = filesize;
        this.language = language;
        this.thumbnail = thumbnail;
        this.category = category;
        this.duration = duration;
        this.filetype = filetype;
        this.audio = audio;
        this.video = video;
        this.url = url;
        this.audioUrl = audioUrl;
    }

    public int getId() {
        return id;
    }

    public int getNo() {
        return no;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getFilesize() {
        return filesize;
    }

    public String getLanguage() {
        return language;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getCategory() {
        return category;
    }

    public String getDuration() {
        return duration;
    }

    public String getFiletype() {
        return filetype;
    }

    public int getAudio() {
        return audio;
    }

    public int getVideo() {
        return video;
    }

    public boolean getAudioBoolean() {
        return audio == 1;
    }

    /**
     * After setAudioBoolean(false), getAudio returns 0, so the int and boolean views agree after
     * any set.
     */
    public void setAudioBoolean(boolean audio) {
        this.audio = audio ? 1 : 0;
    }

    public boolean getVideoBoolean() {
        return video == 1;
    }

    public void setVideoBoolean(boolean video) {
        this.video = video ? 1 : 0;
    }

    public String getUrl() {
        return url;
    }

    public String getAudioUrl() {
        return audioUrl;
    }
}
