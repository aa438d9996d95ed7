package com.denzcoskun.imageslider.models;

/**
 * Stand-in for the unserved ImageSlider library (com.github.denzcoskun:ImageSlideshow): one slide,
 * given by the URL of its image. Only what the app uses is here.
 */
public class SlideModel {
    private final String imageUrl;

    public SlideModel(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
