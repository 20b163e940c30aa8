/*
 * Checks the Favourites screen against favourites written under the running app's user id.
 * favourites starts the app, can store two favourites with timestamps of 1000 and 2000 ms, and
 * then opens the screen from the menu. One test expects the empty layout. The other expects
 * newest-first order, FullScreen opening from a card, and unliking to remove the favourite.
 */
package com.pelsaria.galaxynote21wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.Arrays;
import java.util.Date;

/** The Favourites screen. */
public class FavouritesTest extends AppTest {

    private MainActivity favourites(boolean withFavourites) {
        MainActivity activity = startApp();
        if (withFavourites) {
            // Written after startApp because the user id exists only once MainActivity has created
            // it.
            String path = "Users/" + userId(activity) + "/Favourites";
            put(path, "old", wallpaper("old", "timestamp", new Date(1000)));
            put(path, "new", wallpaper("new", "timestamp", new Date(2000)));
        }
        shadowOf(activity).clickMenuItem(R.id.nav_favourites);
        idle();
        return activity;
    }

    @Test
    public void noFavouritesShowsTheNoWallpapersLayout() {
        MainActivity activity = favourites(false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_wallpapers_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.favourite_recyclerView).getVisibility());
    }

    @Test
    public void favouritesShowNewestFirstOpenTheirImageAndUnlikeRemovesThem() {
        MainActivity activity = favourites(true);
        assertEquals(View.GONE, activity.findViewById(R.id.no_wallpapers_layout).getVisibility());
        RecyclerView recyclerView = grid(activity, R.id.favourite_recyclerView);
        assertEquals(2, recyclerView.getAdapter().getItemCount());

        card(recyclerView, 0).performClick();
        Intent detail = started(activity, FullScreen.class);
        // Position 0 is "new", whose timestamp of 2000 is the later one.
        assertEquals(Arrays.asList("new", "file:///wallpapers/new.jpg"), Arrays.asList(detail.getStringExtra("wallPostId"), detail.getStringExtra("image")));

        // Tapping the like button on a favourite removes it both from the list and from Firestore.
        card(recyclerView, 0).findViewById(R.id.favourite_imageview_button).performClick();
        idle();
        assertEquals(1, recyclerView.getAdapter().getItemCount());
        assertFalse(db.collection("Users/" + userId(activity) + "/Favourites").document("new").get().getResult().exists());
        // Only "old" is left in the collection.
        assertEquals(Arrays.asList("old"), ids(documents("Users/" + userId(activity) + "/Favourites")));
    }
}
