/*
 * Checks MainActivity's start and its menu. On a first start Explore is shown with the sort view
 * visible and both Note20 wallpapers listed, and a USERNAME id is set and kept by a second start.
 * Each menu item then swaps in its fragment, with sort visible only on Explore.
 */
package com.pelsaria.galaxynote21wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsaria.galaxynote21wallpapers.ui.Categories.Categories;
import com.pelsaria.galaxynote21wallpapers.ui.Favourites.FavouritesFragment;
import com.pelsaria.galaxynote21wallpapers.ui.Official.Official;
import com.pelsaria.galaxynote21wallpapers.ui.PrivacyPolicy.privacy_policy;
import com.pelsaria.galaxynote21wallpapers.ui.Trending.RandomFragment;
import com.pelsaria.galaxynote21wallpapers.ui.originals.ExploreFragment;

import org.junit.Test;

public class MainActivityTest extends AppTest {

    @Test
    public void startsOnExploreWithAKeptUserIdAndTheMenuShowsEachScreen() {
        // The timestamps here are plain numbers rather than dates, and both documents must still
        // be listed.
        put("Note20", "a", wallpaper("a", "timestamp", 1L));
        put("Note20", "b", wallpaper("b", "timestamp", 2L));
        MainActivity activity = startApp();

        assertTrue(shown(activity) instanceof ExploreFragment);
        assertEquals(View.VISIBLE, activity.sort.getVisibility());
        RecyclerView recyclerView = grid(activity, R.id.recyclerView_originals_fragment);
        assertEquals(2, recyclerView.getAdapter().getItemCount());
        String userId = userId(activity);
        assertNotNull(userId);
        // A second start reads the same preferences, so the id must not be made again.
        assertEquals(userId, userId(startApp()));

        // Explore comes last, so the loop also checks that sort becomes visible again after other
        // screens hid it.
        Object[][] screens = {{R.id.nav_trending, RandomFragment.class}, {R.id.nav_official, Official.class},
                {R.id.nav_categories, Categories.class}, {R.id.nav_favourites, FavouritesFragment.class},
                {R.id.nav_privacy_policy, privacy_policy.class}, {R.id.nav_explore, ExploreFragment.class}};
        for (Object[] screen : screens) {
            shadowOf(activity).clickMenuItem((Integer) screen[0]);
            idle();
            assertEquals(screen[1], shown(activity).getClass());
            assertEquals(screen[1] == ExploreFragment.class ? View.VISIBLE : View.GONE, activity.sort.getVisibility());
        }
    }

    private static Fragment shown(MainActivity activity) {
        // The fragment now in the container, once idle has let the commit run.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
