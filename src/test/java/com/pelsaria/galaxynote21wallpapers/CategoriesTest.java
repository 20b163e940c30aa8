/*
 * Drives the Categories screen and the per-category Wallpapers_Activity, using documents put into
 * Categories and its images subcollections. openGalaxy stores one category with three wallpapers,
 * taps its card on the Categories screen and opens the intent that tap started. The tests check
 * which categories are listed and in what order, and image counts that update live. They also
 * check liking into the current user's Favourites, opening FullScreen, and that a rebound row
 * follows only its new item.
 */
package com.pelsaria.galaxynote21wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.pelsaria.galaxynote21wallpapers.ui.originals.RecentWallRecycleAdapter;
import com.pelsaria.galaxynote21wallpapers.ui.originals.WallPost;
import com.like.LikeButton;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The Categories screen and a category's wallpapers. */
public class CategoriesTest extends AppTest {

    /**
     * Only the two fields that Category_Model maps.
     */
    private Map<String, Object> category(String name) {
        Map<String, Object> map = new HashMap<>();
        map.put("categoryName", name);
        map.put("thumbnail", "file:///categories/" + name + ".jpg");
        return map;
    }

    private Wallpapers_Activity openGalaxy() {
        put("Categories", "Galaxy", category("Galaxy"));
        for (String id : new String[]{"g1", "g2", "g3"}) {
            put("Categories/Galaxy/images", id, wallpaper(id));
        }
        MainActivity activity = startApp();
        shadowOf(activity).clickMenuItem(R.id.nav_categories);
        idle();
        // Galaxy is the only category, so its card is at position 0.
        card(grid(activity, R.id.recyclerView_category_fragment), 0).performClick();
        // The intent carries the category extras; open launches it as its own activity.
        return open(Wallpapers_Activity.class, started(activity, Wallpapers_Activity.class));
    }

    @Test
    public void categoriesAreOrderedByNameFilteredAndCountTheirImages() {
        put("Categories", "Landscapes", category("Landscapes"));
        put("Categories", "Abstract", category("Abstract"));
        put("Categories", "Cars", category("Cars"));
        put("Categories/Abstract/images", "x", wallpaper("x"));
        put("Categories/Abstract/images", "y", wallpaper("y"));
        MainActivity activity = startApp();
        shadowOf(activity).clickMenuItem(R.id.nav_categories);
        idle();
        RecyclerView recyclerView = grid(activity, R.id.recyclerView_category_fragment);
        assertEquals(2, recyclerView.getAdapter().getItemCount());
        assertEquals("Abstract", ((TextView) card(recyclerView, 0).findViewById(R.id.category_name)).getText().toString());
        assertEquals("Landscapes", ((TextView) card(recyclerView, 1).findViewById(R.id.category_name)).getText().toString());
        TextView count = card(recyclerView, 0).findViewById(R.id.image_count);
        assertEquals("2", count.getText().toString());

        // The count changes from 2 to 3 without the row being bound again.
        put("Categories/Abstract/images", "z", wallpaper("z"));
        idle();
        assertEquals("3", count.getText().toString());

        // A row bound again to another category counts only that one's images.
        recyclerView.getAdapter().bindViewHolder(recyclerView.findViewHolderForAdapterPosition(0), 1);
        idle();
        // After the rebind, a new Abstract image must leave the row at Landscapes' count of zero.
        put("Categories/Abstract/images", "w", wallpaper("w"));
        idle();
        assertEquals("0", count.getText().toString());
    }

    @Test
    public void aCategoryShowsItsWallpapersWhichLikeWithTheirImageAndOpenTheirDetail() {
        Wallpapers_Activity wallpapers = openGalaxy();
        assertEquals("Galaxy", ((TextView) wallpapers.findViewById(R.id.wallpapers_category_name)).getText().toString());
        RecyclerView recyclerView = grid(wallpapers, R.id.wallpapers_recyclerView);
        assertEquals(3, recyclerView.getAdapter().getItemCount());

        LikeButton like = card(recyclerView, 1).findViewById(R.id.favourite_imageview_button);
        // The offline like stores nothing. The online click then writes g2's favourite, keyed by
        // the wallpaper id.
        likeOffline(like);
        like.performClick();
        idle();
        // The favourite's path is Users/<user id>/Favourites/<wallpaper id>.
        Map<String, Object> favourite = db.collection("Users/" + userId(wallpapers) + "/Favourites").document("g2").get().getResult().getData();
        assertEquals("file:///wallpapers/g2.jpg", favourite.get("image_url"));
        assertEquals("file:///wallpapers/g2_thumb.jpg", favourite.get("thumbnail"));

        View card = card(recyclerView, 2);
        card.performClick();
        // A second tap while the rows bind again opens nothing more.
        card.performClick();
        // The detail intent carries the post id under wallPostId and the full image address under
        // image.
        Intent detail = started(wallpapers, FullScreen.class);
        assertEquals("g3", detail.getStringExtra("wallPostId"));
        assertEquals("file:///wallpapers/g3.jpg", detail.getStringExtra("image"));

        // A card bound again to another post follows only that post's favourite.
        recyclerView = grid(wallpapers, R.id.wallpapers_recyclerView);
        LikeButton first = card(recyclerView, 0).findViewById(R.id.favourite_imageview_button);
        // Position 0's holder, which showed g1, is rebound to g3. A favourite for g1 put
        // afterwards must not select that button.
        recyclerView.getAdapter().bindViewHolder(recyclerView.findViewHolderForAdapterPosition(0), 2);
        put("Users/" + userId(wallpapers) + "/Favourites", "g1", wallpaper("g1"));
        idle();
        assertFalse(first.isSelected());
    }

    @Test
    public void theListAdapterStoresTheImageInTheFavourite() {
        Wallpapers_Activity wallpapers = openGalaxy();
        WallPost post = db.collection("Categories/Galaxy/images").document("g1").get().getResult().toObject(WallPost.class).withId("g1");
        RecyclerView recyclerView = grid(wallpapers, R.id.wallpapers_recyclerView);
        // The grid is switched to RecentWallRecycleAdapter holding only g1, to check that this
        // adapter also writes the favourite.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(new RecentWallRecycleAdapter(Collections.singletonList(post)));
        // Laid out again so the new adapter's holder exists.
        recyclerView = grid(wallpapers, R.id.wallpapers_recyclerView);

        LikeButton like = card(recyclerView, 0).findViewById(R.id.favourite_imageview_button);
        likeOffline(like);
        like.performClick();
        idle();
        Map<String, Object> favourite = db.collection("Users/" + userId(wallpapers) + "/Favourites").document("g1").get().getResult().getData();
        // Firestore reads integers back as Long, so downloads comes back as 5L.
        assertEquals(Arrays.asList("file:///wallpapers/g1.jpg", 5L), Arrays.asList(favourite.get("image_url"), favourite.get("downloads")));
    }
}
