/*
 * Shows one wallpaper's detail, taking everything from the launching intent. Glide loads the full
 * image while the thumbnail extra serves as the interim picture, and six text views show category,
 * size, dimensions, source and the download and view counts. A tap on the image passes the same
 * address on to Full_Image under the key image_url.
 */
package com.pelsaria.galaxynote21wallpapers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

/**
 * A wallpaper's detail, from the extras that every grid passes. Tapping the image opens it full
 * size in Full_Image.
 */
public class FullScreen extends AppCompatActivity {

    /**
     * Each value is read once from the intent. A missing count extra falls back to 0 rather than
     * failing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen);
        Intent intent = getIntent();
        // Declared final so that the click listener below can capture it.
        final String image = intent.getStringExtra("image");

        ImageView imageView = findViewById(R.id.full_screen_image);
        // The thumbnail, already loaded by the grid, shows until the full image arrives.
        Glide.with(this).load(image).thumbnail(Glide.with(this).load(intent.getStringExtra("thumbnail"))).into(imageView);
        ((TextView) findViewById(R.id.full_screen_category)).setText(intent.getStringExtra("category"));
        ((TextView) findViewById(R.id.full_screen_size)).setText(intent.getStringExtra("size"));
        ((TextView) findViewById(R.id.full_screen_dimensions)).setText(intent.getStringExtra("dimensions"));
        ((TextView) findViewById(R.id.full_screen_source)).setText(intent.getStringExtra("source"));
        ((TextView) findViewById(R.id.full_screen_downloads)).setText(String.valueOf(intent.getIntExtra("downloads", 0)));
        ((TextView) findViewById(R.id.full_screen_views)).setText(String.valueOf(intent.getIntExtra("views", 0)));

        // The listener uses the address captured at creation, so a tap opens the image this
        // activity was started with.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FullScreen.this, Full_Image.class).putExtra("image_url", image));
            }
        });
    }
}
