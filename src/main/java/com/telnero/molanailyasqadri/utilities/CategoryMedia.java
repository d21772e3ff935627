/*
 * Node of a category tree holding an id, display value, parent id, media count, optional image URL
 * and a list of child nodes. Each constructor fills a different subset; fields it skips stay 0 or
 * null. Implements Java serialization, and since children are CategoryMedia too, a whole subtree
 * is written with its root as long as the list implementation itself is serializable.
 */
package com.telnero.molanailyasqadri.utilities;

import java.io.Serializable;
import java.util.List;

public class CategoryMedia implements Serializable {
    private int id;
    private String value;
    /**
     * Left 0 by the constructors that take no parent id.
     */
    private int parentid;
    private int mediaCount;
    /**
     * Null until setSublist; getter and setter pass the same list reference, so changes through
     * either are shared.
     */
    private List<CategoryMedia> sublist;
    /**
     * Set only by the three-argument String constructor or setImgUrl, otherwise null.
     */
    private String imgUrl;

    public CategoryMedia() {
    }

    public CategoryMedia(int id, String value) {
        this.id = id;
        this.value = value;

    }

    public CategoryMedia(int id, String value, String imgUrl) {
        this.id = id;
        this.value = value;
        this.imgUrl = imgUrl;
    }

    public CategoryMedia(int id, String value, int parentid) {
        this.id = id;
        this.value = value;
        this.parentid = parentid;
    }

    public CategoryMedia(int id, String value, int parentid, int mediaCount) {
        this.id = id;
        this.mediaCount = mediaCount;
        this.value = value;
        this.parentid = parentid;
    }

    public int getMediaCount() {
        return mediaCount;
    }

    public void setMediaCount(int mediaCount) {
        this.mediaCount = mediaCount;
    }

    public List<CategoryMedia> getSublist() {
        return sublist;
    }

    public void setSublist(List<CategoryMedia> sublist) {
        this.sublist = sublist;
    }

    public int getParentid() {
        return parentid;
    }

    public void setParentid(int parentid) {
        this.parentid = parentid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
