package com.telnero.molanailyasqadri.serverbeans;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One card of the bundled spiritual-life JSON: an image file name under assets "images/", a title
 * and the text. All three keys are required.
 */
public class SpritualLife {
    String imgUrl;
    String title;
    String content;

    public SpritualLife(JSONObject jsonObject) throws JSONException {
        this.imgUrl = jsonObject.getString("imgUrl");
        this.title = jsonObject.getString("title");
        this.content = jsonObject.getString("content");
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getCntent() {
        return content;
    }
}
