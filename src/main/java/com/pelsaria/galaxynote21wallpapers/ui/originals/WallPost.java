/*
 * Holds one wallpaper document for Firestore's field-by-name mapping. The field names are the
 * stored keys (image_url, thumbnail, categoryName, dimensions, source, size, downloads and views,
 * as the tests write them), and renaming a field stops it being filled. The document id is not
 * among them: callers add it afterwards through withId from WallPostId.
 */
package com.pelsaria.galaxynote21wallpapers.ui.originals;

/**
 * A wallpaper document. Firestore's toObject fills the public fields by name, so the no-argument
 * constructor must stay.
 */
public class WallPost extends WallPostId {

    public String image_url;
    public String thumbnail;
    public String categoryName;
    public String dimensions;
    public String source;
    public String size;
    /**
     * A document without this key leaves the Java default 0, and likewise for views.
     */
    public int downloads;
    public int views;

    public WallPost() {
    }

    public String getImage_url() {
        return image_url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getDimensions() {
        return dimensions;
    }

    public String getSource() {
        return source;
    }

    public String getSize() {
        return size;
    }

    public int getDownloads() {
        return downloads;
    }

    public int getViews() {
        return views;
    }
}
