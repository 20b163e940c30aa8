/*
 * Shows paged Firestore wallpaper posts in a RecyclerView, one card per post, with the thumbnail
 * loaded by Glide and the like button kept in step by Utils.favouriteWall. Tapping a card opens
 * FullScreen with the post's fields as extras. Liking copies the post into
 * Users/<uid>/Favourites/<postId> if that document is absent, and unliking deletes it. Each bind
 * reads the user id from SharedPreferences into the shared userUID field, and the like handlers
 * build their paths from it, so they rely on a bind having run first. Paging states from the
 * library show or hide the progress bar.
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
import android.widget.ProgressBar;

import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelsaria.galaxynote21wallpapers.ui.originals.WallPost;
import com.firebase.ui.firestore.paging.FirestorePagingAdapter;
import com.firebase.ui.firestore.paging.FirestorePagingOptions;
import com.firebase.ui.firestore.paging.LoadingState;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.like.LikeButton;
import com.like.OnLikeListener;

import java.util.HashMap;
import java.util.Map;

public class FirestoreAdapter extends FirestorePagingAdapter<WallPost, FirestoreAdapter.PostViewHolder> {
    /**
     * Used to load images, read preferences, inflate cards and start FullScreen; the tap handler
     * casts it to Activity, so it must be one.
     */
    Context context;
    /**
     * Owned by the screen; only onLoadingStateChanged changes its visibility.
     */
    ProgressBar progressBar;
    SharedPreferences sharedPreferences;
    /**
     * Shared by every holder: set on each bind and read by the like and unlike handlers when they
     * build the Favourites path.
     */
    String userUID;

    public FirestoreAdapter(FirestorePagingOptions<WallPost> options, Context context, ProgressBar progressBar) {
        super(options);
        this.context = context;
        this.progressBar = progressBar;
    }

    @Override
    protected void onBindViewHolder(PostViewHolder holder, int position, WallPost post) {
        Glide.with(this.context).load(post.getThumbnail()).centerCrop().fitCenter().into(holder.imageView);
        this.sharedPreferences = this.context.getSharedPreferences("DEFAULT", Context.MODE_PRIVATE);
        this.userUID = this.sharedPreferences.getString("USERNAME", "");
        // The document id comes from the page's DocumentSnapshot, not from the WallPost model, so
        // the listener path matches the one the like handlers use.
        Utils.favouriteWall(getItem(position).getId(), this.context, holder.likeButton, this.userUID);
    }

    @Override
    public PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.card_layout, parent, false);
        return new PostViewHolder(view);
    }

    public class PostViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        Map<String, Object> map;
        public LikeButton likeButton;
        DocumentSnapshot snapshot;

        public PostViewHolder(View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.wallpaper);
            this.likeButton = itemView.findViewById(R.id.favourite_imageview_button);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The snapshot and its data map are kept in holder fields, which the like
                    // handler's callback reads later.
                    PostViewHolder.this.snapshot = FirestoreAdapter.this.getItem(PostViewHolder.this.getAdapterPosition());
                    PostViewHolder.this.map = PostViewHolder.this.snapshot.getData();
                    // Every field must be present, since toString on a missing one throws
                    // NullPointerException; downloads and views must be integer text, or parseInt
                    // throws NumberFormatException.
                    String image = PostViewHolder.this.map.get("image_url").toString();
                    int downloads = Integer.parseInt(PostViewHolder.this.map.get("downloads").toString());
                    int views = Integer.parseInt(PostViewHolder.this.map.get("views").toString());
                    String category = PostViewHolder.this.map.get("categoryName").toString();
                    String size = PostViewHolder.this.map.get("size").toString();
                    String thumbnail = PostViewHolder.this.map.get("thumbnail").toString();
                    String dimensions = PostViewHolder.this.map.get("dimensions").toString();
                    String source = PostViewHolder.this.map.get("source").toString();
                    String postId = PostViewHolder.this.snapshot.getId();
                    Intent intent = new Intent(FirestoreAdapter.this.context, FullScreen.class);
                    // Pairs the card image with the transition name anim for the shared-element
                    // animation into FullScreen.
                    ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) FirestoreAdapter.this.context, PostViewHolder.this.imageView, "anim");
                    intent.putExtra("image", image);
                    intent.putExtra("category", category);
                    intent.putExtra("source", source);
                    intent.putExtra("thumbnail", thumbnail);
                    intent.putExtra("size", size);
                    intent.putExtra("dimensions", dimensions);
                    // The document id goes along so FullScreen can refer to the same post.
                    intent.putExtra("wallPostId", postId);
                    intent.putExtra("downloads", downloads);
                    intent.putExtra("views", views);
                    // The options bundle carries the transition; without it the activity opens
                    // with the default animation.
                    FirestoreAdapter.this.context.startActivity(intent, optionsCompat.toBundle());
                }
            });
            this.likeButton.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    // Uses the current adapter position, so the post is the one under the button
                    // now, not the one at bind time.
                    PostViewHolder.this.snapshot = FirestoreAdapter.this.getItem(PostViewHolder.this.getAdapterPosition());
                    PostViewHolder.this.map = PostViewHolder.this.snapshot.getData();
                    final String postID = PostViewHolder.this.snapshot.getId();
                    // Reads the favourite document first so an existing entry, and its stored
                    // timestamp, is never overwritten.
                    FirebaseFirestore.getInstance().collection("Users/" + FirestoreAdapter.this.userUID + "/Favourites").document(postID).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                        @Override
                        public void onComplete(Task<DocumentSnapshot> task) {
                            // A failed read, e.g. offline, stores nothing, and the button shows that.
                            if (!task.isSuccessful()) {
                                likeButton.setLiked(false);
                                return;
                            }
                            // Same field rules as the tap handler: each value must exist, and
                            // downloads and views must parse as integers.
                            String image = PostViewHolder.this.map.get("image_url").toString();
                            int downloads = Integer.parseInt(PostViewHolder.this.map.get("downloads").toString());
                            int views = Integer.parseInt(PostViewHolder.this.map.get("views").toString());
                            String category = PostViewHolder.this.map.get("categoryName").toString();
                            String size = PostViewHolder.this.map.get("size").toString();
                            String thumbnail = PostViewHolder.this.map.get("thumbnail").toString();
                            String dimensions = PostViewHolder.this.map.get("dimensions").toString();
                            String source = PostViewHolder.this.map.get("source").toString();
                            // Only an absent document is written; if it already exists the like
                            // changes nothing in Firestore and no toast shows.
                            if (!task.getResult().exists()) {
                                Map<String, Object> favouriteMap = new HashMap<>();
                                // The server fills in the time when the write lands, so the
                                // favourites keep a single clock across devices.
                                favouriteMap.put("timestamp", FieldValue.serverTimestamp());
                                favouriteMap.put("image_url", image);
                                favouriteMap.put("categoryName", category);
                                favouriteMap.put("dimensions", dimensions);
                                favouriteMap.put("downloads", downloads);
                                favouriteMap.put("source", source);
                                favouriteMap.put("size", size);
                                favouriteMap.put("thumbnail", thumbnail);
                                favouriteMap.put("views", views);
                                // The write is not awaited, so the toast below shows whether or
                                // not it later succeeds.
                                FirebaseFirestore.getInstance().collection("Users/" + FirestoreAdapter.this.userUID + "/Favourites").document(postID).set(favouriteMap);
                                Utils.customToast(FirestoreAdapter.this.context, "Added to Favourites");
                            }
                        }
                    });
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    PostViewHolder.this.snapshot = FirestoreAdapter.this.getItem(PostViewHolder.this.getAdapterPosition());
                    String postID = PostViewHolder.this.snapshot.getId();
                    // Deletes without reading first; deleting an absent document succeeds quietly
                    // in Firestore, and the toast still shows.
                    FirebaseFirestore.getInstance().collection("Users/" + FirestoreAdapter.this.userUID + "/Favourites").document(postID).delete();
                    Utils.customToast(FirestoreAdapter.this.context, "Removed from Favourites");
                }
            });
        }
    }

    @Override
    protected void onLoadingStateChanged(LoadingState state) {
        // Lets the paging library do its own handling before the bar is updated.
        super.onLoadingStateChanged(state);
        // The bar shows while the first page or a later page loads, and hides in every other state,
        // including ERROR.
        switch (state) {
            case LOADING_INITIAL:
                this.progressBar.setVisibility(View.VISIBLE);
                break;
            case LOADING_MORE:
                this.progressBar.setVisibility(View.VISIBLE);
                break;
            case LOADED:
                this.progressBar.setVisibility(View.GONE);
                break;
            case ERROR:
                this.progressBar.setVisibility(View.GONE);
                break;
            case FINISHED:
                this.progressBar.setVisibility(View.GONE);
                break;
            default:
                this.progressBar.setVisibility(View.GONE);
                break;
        }
    }
}
