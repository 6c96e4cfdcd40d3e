// Stand-in for com.king.photo.util.ImageItem of the photo-picker library the app was built with (not
// served by any registry): one selected picture, its id (file name) and its file path.
package com.king.photo.util;

public class ImageItem {
    private String imageId;
    private String imagePath;

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
