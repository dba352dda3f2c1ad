/* Stand-in for the image slider's slide (see ImageSlider): one image URL. */
package com.denzcoskun.imageslider.models;

public class SlideModel {
    private final String imageUrl;

    public SlideModel(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
