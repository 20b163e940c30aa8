/*
 * Covers the paged grids on MainActivity: Explore's order and the sort dialog, Trending's Random
 * collection, and Official's filter. It also covers the like and unlike cycle, and the path from a
 * card to FullScreen and on to Full_Image. shownIds reads the paged adapter's current list of
 * document snapshots, which gives the ids in display order without looking at the views.
 */
package com.pelsaria.galaxynote21wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.like.LikeButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** The paged grids: Explore with its sort, Trending and Official, liking, and a card's detail. */
public class GridsTest extends AppTest {

    /**
     * Unchecked cast: the grids are expected to use a PagedListAdapter over DocumentSnapshot.
     */
    @SuppressWarnings("unchecked")
    private static List<String> shownIds(RecyclerView recyclerView) {
        return ids(((PagedListAdapter<DocumentSnapshot, ?>) recyclerView.getAdapter()).getCurrentList());
    }

    @Test
    public void exploreShowsNewestFirstAndTheSortDialogReordersByViews() {
        // Time and views run in opposite orders. By time the order is new, mid, old; by views it
        // is old (30), mid (20), new (10).
        put("Note20", "old", wallpaper("old", "timestamp", new Date(1000), "views", 30));
        put("Note20", "new", wallpaper("new", "timestamp", new Date(3000), "views", 10));
        put("Note20", "mid", wallpaper("mid", "timestamp", new Date(2000), "views", 20));
        // Kept as a controller, so app.get() later returns the activity recreated by OK.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        MainActivity activity = app.get();
        assertEquals(Arrays.asList("new", "mid", "old"), shownIds(grid(activity, R.id.recyclerView_originals_fragment)));

        activity.sort.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.most_popular).performClick();
        // Picking the most-popular option stores 1 under Radio in the RadioGroup preferences at
        // once, before OK is pressed.
        assertEquals(1, activity.getSharedPreferences("RadioGroup", 0).getInt("Radio", 0));
        dialog.findViewById(R.id.okay).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // OK recreates the activity, whose restored Explore rereads the stored order.
        MainActivity recreated = app.get();
        assertTrue(recreated != activity);
        // Views descending: 30, 20, 10.
        assertEquals(Arrays.asList("old", "mid", "new"), shownIds(grid(recreated, R.id.recyclerView_originals_fragment)));
    }

    @Test
    public void trendingShowsTheRandomCollectionAndOfficialOnlyOfficialWallpapers() {
        // The expected r1, r2 order matches Firestore's default ordering by document id.
        put("Random", "r1", wallpaper("r1"));
        put("Random", "r2", wallpaper("r2"));
        // Only a true Note20Official flag qualifies; false and a missing flag are both left out.
        put("Note20", "official", wallpaper("official", "Note20Official", true));
        put("Note20", "plain", wallpaper("plain", "Note20Official", false));
        put("Note20", "unflagged", wallpaper("unflagged"));
        MainActivity activity = startApp();

        shadowOf(activity).clickMenuItem(R.id.nav_trending);
        idle();
        assertEquals(Arrays.asList("r1", "r2"), shownIds(grid(activity, R.id.recyclerView_trending_fragment)));
        shadowOf(activity).clickMenuItem(R.id.nav_official);
        idle();
        assertEquals(Arrays.asList("official"), shownIds(grid(activity, R.id.official_recyclerView)));
    }

    @Test
    public void likingACardStoresTheFavouriteOnceAndUnlikingDeletesIt() {
        put("Note20", "a", wallpaper("a", "timestamp", new Date(1000), "downloads", 1200));
        MainActivity activity = startApp();
        String favourite = "Users/" + userId(activity) + "/Favourites";
        LikeButton like = card(grid(activity, R.id.recyclerView_originals_fragment), 0).findViewById(R.id.favourite_imageview_button);
        assertFalse(like.isSelected());
        likeOffline(like);

        like.performClick();
        idle();
        Map<String, Object> stored = db.collection(favourite).document("a").get().getResult().getData();
        // Numbers come back as Long, hence 1200L and 7L. The timestamp is copied from the stored
        // document because the app sets it.
        Map<String, Object> expected = wallpaper("a", "downloads", 1200L, "views", 7L);
        expected.put("timestamp", stored.get("timestamp"));
        assertEquals(expected, stored);
        // The app writes a real Date.
        assertTrue(stored.get("timestamp") instanceof Date);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_txt);
        assertEquals("Added to Favourites", toast.getText().toString());
        assertTrue(like.isSelected());

        // A second like (the button shows unliked again) keeps the first document.
        like.setLiked(false);
        // The stored map, timestamp included, must be unchanged after this click.
        like.performClick();
        idle();
        assertEquals(stored, db.collection(favourite).document("a").get().getResult().getData());

        // One more click deletes the favourite and leaves the button unselected.
        like.performClick();
        idle();
        assertFalse(db.collection(favourite).document("a").get().getResult().exists());
        assertFalse(like.isSelected());
    }

    @Test
    public void aCardOpensItsDetailWhichOpensTheFullImage() {
        // Counts of 12 and 34 differ from the defaults, so the detail shows the values passed
        // through the intent.
        put("Random", "a", wallpaper("a", "downloads", 12, "views", 34));
        MainActivity activity = startApp();
        shadowOf(activity).clickMenuItem(R.id.nav_trending);
        idle();
        card(grid(activity, R.id.recyclerView_trending_fragment), 0).performClick();
        Intent detail = started(activity, FullScreen.class);
        assertEquals("a", detail.getStringExtra("wallPostId"));

        FullScreen fullScreen = open(FullScreen.class, detail);
        assertEquals("Galaxy", ((TextView) fullScreen.findViewById(R.id.full_screen_category)).getText().toString());
        assertEquals("2 MB", ((TextView) fullScreen.findViewById(R.id.full_screen_size)).getText().toString());
        assertEquals("1440x3200", ((TextView) fullScreen.findViewById(R.id.full_screen_dimensions)).getText().toString());
        assertEquals("Studio a", ((TextView) fullScreen.findViewById(R.id.full_screen_source)).getText().toString());
        assertEquals("12", ((TextView) fullScreen.findViewById(R.id.full_screen_downloads)).getText().toString());
        assertEquals("34", ((TextView) fullScreen.findViewById(R.id.full_screen_views)).getText().toString());

        fullScreen.findViewById(R.id.full_screen_image).performClick();
        Intent full = started(fullScreen, Full_Image.class);
        assertEquals("file:///wallpapers/a.jpg", full.getStringExtra("image_url"));
        Full_Image fullImage = open(Full_Image.class, full);
        fullImage.findViewById(R.id.full_image_back).performClick();
        // The back view finishes Full_Image.
        assertTrue(fullImage.isFinishing());
    }
}
