/*
 * Lists the wallpapers of one category. The category name and thumbnail come from the extras
 * "category name" and "category thumb", and the images subcollection under that name is read once
 * from Firestore. The list starts empty and is given to the adapter. The success callback then
 * fills the list in place and notifies the adapter after all documents are added. Only a success
 * listener is attached, so a failed read leaves the grid empty.
 */
package com.pelsaria.galaxynote21wallpapers;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.pelsaria.galaxynote21wallpapers.ui.originals.WallPost;

import java.util.ArrayList;
import java.util.List;

/**
 * The wallpapers of one category, from Categories/<category name>/images, opened from the
 * Categories list.
 */
public class Wallpapers_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpapers);
        // This extra is both the title and the document id for the query below, so it has to be
        // present.
        String categoryName = getIntent().getStringExtra("category name");
        ((TextView) findViewById(R.id.wallpapers_category_name)).setText(categoryName);
        // A random dark colour fills the header image until the thumbnail has loaded.
        Glide.with(this).load(getIntent().getStringExtra("category thumb")).placeholder(Constants.getRandomDrawbleColor()).into((ImageView) findViewById(R.id.wallpapers_category_thumb));

        // Shared with the callback below, which appends to it; it has to be final to be captured.
        final List<WallPost> wallPostList = new ArrayList<>();
        final WallpapersRecyclerAdapter adapter = new WallpapersRecyclerAdapter(wallPostList);
        RecyclerView recyclerView = findViewById(R.id.wallpapers_recyclerView);
        // Two columns scrolling vertically. The grid is staggered so cards of different heights
        // pack together.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);

        // A one-time get rather than a snapshot listener, so images added later show only when the
        // activity is opened again.
        FirebaseFirestore.getInstance().collection("Categories").document(categoryName).collection("images").get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
            @Override
            public void onSuccess(QuerySnapshot result) {
                for (DocumentSnapshot documentSnapshot : result) {
                    // toObject does not fill the document id, so withId attaches it. The tests
                    // expect the detail intent's wallPostId to be this id, for example g3.
                    WallPost wallPost = documentSnapshot.toObject(WallPost.class).withId(documentSnapshot.getId());
                    wallPostList.add(wallPost);
                }
                // The adapter is refreshed once for the whole batch, not once per document.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
