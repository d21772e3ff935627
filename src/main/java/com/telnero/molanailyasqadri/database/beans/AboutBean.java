package com.telnero.molanailyasqadri.database.beans;

import java.io.Serializable;

/**
 * One row of the about table: a page name (tab title) and its text in one language. Serializable
 * so it can be handed to the about fragment in its arguments.
 */
public class AboutBean implements Serializable {
    int id;
    String name;
    String language;
    String text;

    public AboutBean(int id, String name, String language, String text) {
        this.id = id;
        this.name = name;
        this.language = language;
        this.text = text;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }
}
