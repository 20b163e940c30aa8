/*
 * Backs a RecyclerView with an in-memory list of WallPost items, showing each thumbnail with Glide
 * and keeping the like button in step through Utils.favouriteWall. Liking writes a copy of the
 * post to Users/<uid>/Favourites/<postId> when absent and unliking deletes it, the same paths
 * FirestoreAdapter uses. The context field is set when a holder is created, so binds and taps rely
 * on onCreateViewHolder having run, and the tap handler casts it to Activity. Handlers read the
 * list by position when they run, so changing the list without notifying the adapter makes them
 * read other entries.
 */
package com.pelsaria.galaxynote21wallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelsaria.galaxynote21wallpapers.ui.originals.WallPost;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.like.LikeButton;
import com.like.OnLikeListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WallpapersRecyclerAdapter extends RecyclerView.Adapter<WallpapersRecyclerAdapter.ViewHolder> {
    Context context;
    /**
     * Fetched again on every bind; the like handlers read this field when they run.
     */
    FirebaseFirestore firebaseFirestore;
    List<WallPost> wallPostList;

    public WallpapersRecyclerAdapter(List<WallPost> wallPostList) {
        // Keeps the caller's list reference; getItemCount and all handlers read it, so later
        // changes to that list show up here.
        this.wallPostList = wallPostList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_layout, parent, false);
        // Taken from the parent, which is the screen's Activity context when the RecyclerView sits
        // in an Activity layout.
        this.context = parent.getContext();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        this.firebaseFirestore = FirebaseFirestore.getInstance();
        final String url = this.wallPostList.get(position).getThumbnail();
        // The placeholder drawable from Constants shows until the thumbnail arrives.
        Glide.with(this.context).load(url).placeholder(Constants.getRandomDrawbleColor()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).centerCrop().fitCenter().into(holder.imageView);
        final String wallPostId = this.wallPostList.get(position).WallPostId;
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("DEFAULT", Context.MODE_PRIVATE);
        // An empty string comes back when no user id has been stored.
        final String userUID = sharedPreferences.getString("USERNAME", "");
        // Each bind replaces the listener that keeps holder.favourite in step with this user's
        // favourite document.
        Utils.favouriteWall(wallPostId, this.context, holder.favourite, userUID);
        // Each bind sets a fresh listener that captures this bind's position, post id and user id.
        holder.favourite.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(final LikeButton likeButton) {
                // Reads the favourite document first so an existing entry, and its stored
                // timestamp, is not overwritten.
                WallpapersRecyclerAdapter.this.firebaseFirestore.collection("Users/" + userUID + "/Favourites").document(wallPostId).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(Task<DocumentSnapshot> task) {
                        // A failed read, e.g. offline, stores nothing, and the button shows that.
                        if (!task.isSuccessful()) {
                            likeButton.setLiked(false);
                            return;
                        }
                        // Only an absent document is written; an existing one leaves Firestore
                        // unchanged and shows no toast.
                        if (!task.getResult().exists()) {
                            Map<String, Object> favouriteMap = new HashMap<>();
                            favouriteMap.put("timestamp", FieldValue.serverTimestamp());
                            // The fields come from the list entry at the captured bind position,
                            // read when the task completes, not when the button was tapped.
                            favouriteMap.put("image_url", WallpapersRecyclerAdapter.this.wallPostList.get(position).getImage_url());
                            favouriteMap.put("categoryName", WallpapersRecyclerAdapter.this.wallPostList.get(position).getCategoryName());
                            favouriteMap.put("dimensions", WallpapersRecyclerAdapter.this.wallPostList.get(position).getDimensions());
                            favouriteMap.put("downloads", WallpapersRecyclerAdapter.this.wallPostList.get(position).getDownloads());
                            favouriteMap.put("source", WallpapersRecyclerAdapter.this.wallPostList.get(position).getSource());
                            favouriteMap.put("size", WallpapersRecyclerAdapter.this.wallPostList.get(position).getSize());
                            favouriteMap.put("thumbnail", WallpapersRecyclerAdapter.this.wallPostList.get(position).getThumbnail());
                            favouriteMap.put("views", WallpapersRecyclerAdapter.this.wallPostList.get(position).getViews());
                            // The write is not awaited, so the toast below shows whether or not it
                            // later succeeds.
                            WallpapersRecyclerAdapter.this.firebaseFirestore.collection("Users/" + userUID + "/Favourites").document(wallPostId).set(favouriteMap);
                            Utils.customToast(WallpapersRecyclerAdapter.this.context, "Added to Favourites");
                        }
                    }
                });
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                // Deletes without reading first and without waiting, then shows the toast at once.
                WallpapersRecyclerAdapter.this.firebaseFirestore.collection("Users/" + userUID + "/Favourites").document(wallPostId).delete();
                Utils.customToast(WallpapersRecyclerAdapter.this.context, "Removed from Favourites");
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return this.wallPostList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        LikeButton favourite;
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.wallpaper);
            this.favourite = itemView.findViewById(R.id.favourite_imageview_button);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = ViewHolder.this.getAdapterPosition();
                    // A tap while the rows bind again, e.g. right after an earlier tap, has no position.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Sends the same extra keys as FirestoreAdapter's tap handler, so FullScreen
                    // gets one set of keys from either list.
                    Intent intent = new Intent(WallpapersRecyclerAdapter.this.context, FullScreen.class);
                    // Pairs the card image with the transition name anim for the shared-element
                    // animation; the cast requires an Activity context.
                    ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) WallpapersRecyclerAdapter.this.context, ViewHolder.this.imageView, "anim");
                    intent.putExtra("image", WallpapersRecyclerAdapter.this.wallPostList.get(position).getImage_url());
                    intent.putExtra("category", WallpapersRecyclerAdapter.this.wallPostList.get(position).getCategoryName());
                    intent.putExtra("source", WallpapersRecyclerAdapter.this.wallPostList.get(position).getSource());
                    intent.putExtra("thumbnail", WallpapersRecyclerAdapter.this.wallPostList.get(position).getThumbnail());
                    intent.putExtra("size", WallpapersRecyclerAdapter.this.wallPostList.get(position).getSize());
                    intent.putExtra("dimensions", WallpapersRecyclerAdapter.this.wallPostList.get(position).getDimensions());
                    intent.putExtra("downloads", WallpapersRecyclerAdapter.this.wallPostList.get(position).getDownloads());
                    intent.putExtra("wallPostId", WallpapersRecyclerAdapter.this.wallPostList.get(position).WallPostId);
                    intent.putExtra("views", WallpapersRecyclerAdapter.this.wallPostList.get(position).getViews());
                    // Rebinds every row before leaving, and each bind replaces the row's favourite
                    // listener.
                    WallpapersRecyclerAdapter.this.notifyDataSetChanged();
                    // The options bundle carries the shared-element transition into FullScreen.
                    WallpapersRecyclerAdapter.this.context.startActivity(intent, optionsCompat.toBundle());
                }
            });
        }
    }
}
