package com.pelsaria.galaxynote21wallpapers.ui.Categories;

/**
 * A category document. Firestore's toObject fills the public fields by name, so the no-argument
 * constructor must stay.
 */
public class Category_Model {

    public String categoryName;
    public String thumbnail;

    public Category_Model() {
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
