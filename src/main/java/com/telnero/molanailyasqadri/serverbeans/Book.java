package com.telnero.molanailyasqadri.serverbeans;

import java.io.Serializable;

/**
 * One book as the server sends it (or as rebuilt from a stored row). Serializable so it can travel
 * in an Intent. title is the roman name, titleInNative the native one; bookId and jild pick the
 * PDF and thumbnail addresses.
 */
public class Book implements Serializable {
    int id;
    String title;
    String titleInNative;
    String description;
    long createdDate;
    int pages;
    String type;
    int bookId;
    String language;
    int jild;

    public Book(int id, String title, String titleInNative, String description, long createdDate, int pages,
                String type, int bookId, String language, int jild) {
        this.id = id;
        this.title = title;
        this.titleInNative = titleInNative;
        this.description = description;
        this.createdDate = createdDate;
        this.pages = pages;
        this.type = type;
        this.bookId = bookId;
        this.language = language;
        this.jild = jild;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleInNative() {
        return titleInNative;
    }

    public String getDescription() {
        return description;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public int getPages() {
        return pages;
    }

    public String getType() {
        return type;
    }

    public int getBookId() {
        return bookId;
    }

    public String getLanguage() {
        return language;
    }

    public int getJild() {
        return jild;
    }
}
