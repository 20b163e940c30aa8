/*
 * Main screen. It makes sure a per-device id exists in the DEFAULT preferences, then swaps screen
 * fragments into the container as options-menu items are chosen. Each swap first sets the sort
 * view's visibility from the fragment's type and only then replaces the fragment, so sort is
 * visible exactly while Explore is in the container. After a recreation the fragment manager
 * restores the shown fragment by itself, and only the sort visibility is worked out again from it.
 */
package com.pelsaria.galaxynote21wallpapers;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.pelsaria.galaxynote21wallpapers.ui.Categories.Categories;
import com.pelsaria.galaxynote21wallpapers.ui.Favourites.FavouritesFragment;
import com.pelsaria.galaxynote21wallpapers.ui.Official.Official;
import com.pelsaria.galaxynote21wallpapers.ui.PrivacyPolicy.privacy_policy;
import com.pelsaria.galaxynote21wallpapers.ui.Trending.RandomFragment;
import com.pelsaria.galaxynote21wallpapers.ui.originals.ExploreFragment;

import java.util.UUID;

/**
 * Hosts one screen at a time, Explore first. The sort view shows only with Explore, which sets its
 * click listener.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Public, and assigned in onCreate before any fragment is shown; it is null until then.
     */
    public View sort;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        sort = findViewById(R.id.sort);

        // The per-device user id under which the favourites are kept.
        SharedPreferences sharedPreferences = getSharedPreferences("DEFAULT", MODE_PRIVATE);
        // The id is written only when absent, so it is kept across starts. apply() saves in the
        // background, but reads later in this process already see the new value.
        if (!sharedPreferences.contains("USERNAME")) {
            sharedPreferences.edit().putString("USERNAME", UUID.randomUUID().toString()).apply();
        }

        // A fresh start shows Explore. After a recreation (the sort dialog's OK causes one) the
        // restored fragment is already in the container, and replacing it would throw that screen
        // away.
        if (savedInstanceState == null) {
            show(new ExploreFragment());
        } else {
            // If nothing was restored, findFragmentById gives null, instanceof is false, and sort
            // is hidden.
            showSortFor(getSupportFragmentManager().findFragmentById(R.id.container));
        }
    }

    /** The sort view belongs to Explore, which sets its listener. */
    private void showSortFor(Fragment fragment) {
        sort.setVisibility(fragment instanceof ExploreFragment ? View.VISIBLE : View.GONE);
    }

    /**
     * Visibility is set here because commit only runs later on the main looper, so the new
     * fragment's views don't exist yet.
     */
    private void show(Fragment fragment) {
        showSortFor(fragment);
        // Nothing is added to the back stack, so Back does not return to the previous screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each known id builds a fresh fragment, so choosing the screen already shown rebuilds it
        // too.
        int id = item.getItemId();
        if (id == R.id.nav_explore) {
            show(new ExploreFragment());
        } else if (id == R.id.nav_trending) {
            show(new RandomFragment());
        } else if (id == R.id.nav_official) {
            show(new Official());
        } else if (id == R.id.nav_categories) {
            show(new Categories());
        } else if (id == R.id.nav_favourites) {
            show(new FavouritesFragment());
        } else if (id == R.id.nav_privacy_policy) {
            show(new privacy_policy());
        } else {
            // Any other item, such as the home button, falls to the default handling, and its
            // result is returned.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
