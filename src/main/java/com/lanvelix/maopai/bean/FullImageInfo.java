package com.lanvelix.maopai.bean;

/**
 * Posted (sticky) before FullImageActivity starts: the tapped thumbnail's place and size on
 * screen, and the image to show (local path or URL).
 */
public class FullImageInfo {

    private int locationX;
    private int locationY;
    private int width;
    private int height;
    private String imageUrl;

    public void setLocationX(int locationX) {
        this.locationX = locationX;
    }

    public void setLocationY(int locationY) {
        this.locationY = locationY;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
