/*
 * Shows one image full screen from the image_url extra, with the system bars hidden through sticky
 * immersive flags. Glide loads a low-size preview first, then the full image, and the progress bar
 * hides once a resource is ready; Back closes the screen.
 */
package com.pelsaria.galaxynote21wallpapers;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class Full_Image extends AppCompatActivity {

    private ImageView imageView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LOW_PROFILE);
        // The bar from the layout, found on the next line, is the one whose visibility changes.
        progressBar = new ProgressBar(this);
        progressBar = findViewById(R.id.progress_bar_fullImage);
        Intent intent = getIntent();
        // If the extra is missing the model is null, Glide fails the load and the bar stays up.
        String image_url = intent.getStringExtra("image_url");
        imageView = findViewById(R.id.full_Image);
        // thumbnail(0.2f) loads a version at 20% of the target size first, so something shows
        // while the full image downloads.
        Glide.with(this).load(image_url).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).thumbnail(0.2f).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false leaves the failure to Glide's normal handling of the target; the
                // bar is not hidden on this path.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                // Returning false lets Glide still put the drawable into the view.
                return false;
            }
        }).into(imageView);
    }

    /**
     * Takes a View, so it fits as a click handler; it closes this activity.
     */
    public void Back(View view) {
        finish();
    }
}
