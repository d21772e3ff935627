package com.telnero.molanailyasqadri.carousel;

/**
 * One home-carousel entry: the drawable resource shown and its label.
 */
public class ViewCarouselBean {
    int imgId;
    String label;

    public ViewCarouselBean(int imgId, String label) {
        this.imgId = imgId;
        this.label = label;
    }

    public int getImgId() {
        return imgId;
    }

    public String getLabel() {
        return label;
    }
}
