/*
 * Carries a Firestore document id, excluded from field mapping; withId sets it and returns this,
 * cast to the subclass.
 */
package com.pelsaria.galaxynote21wallpapers.ui.originals;

import androidx.annotation.NonNull;

import com.google.firebase.firestore.Exclude;

public class WallPostId {

    @Exclude
    public String WallPostId;

    public <T extends WallPostId> T withId(@NonNull final String id){
        this.WallPostId = id;
        return (T)this;
    }
}
