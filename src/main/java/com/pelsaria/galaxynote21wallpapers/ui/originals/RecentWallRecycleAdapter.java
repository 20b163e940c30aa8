/*
 * Binds an in-memory list of WallPost items to wallpaper cards. Each card shows the thumbnail, a
 * favourite toggle and a tap target that opens FullScreen. onCreateViewHolder stores the parent's
 * context and a Firestore instance in fields, and onBindViewHolder and the ViewHolder use both, so
 * binding depends on a holder having been created first. Liking reads
 * "Users/<uid>/Favourites/<postId>" and writes the post's fields only when that document does not
 * exist yet. Unliking deletes that document. The uid comes from the "USERNAME" entry in the
 * "DEFAULT" shared preferences.
 */
package com.pelsaria.galaxynote21wallpapers.ui.originals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.pelsaria.galaxynote21wallpapers.Constants;
import com.pelsaria.galaxynote21wallpapers.FullScreen;
import com.pelsaria.galaxynote21wallpapers.R;
import com.pelsaria.galaxynote21wallpapers.Utils;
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

public class RecentWallRecycleAdapter extends RecyclerView.Adapter<RecentWallRecycleAdapter.ViewHolder> {

    /**
     * This is the list the adapter displays. It is kept by reference, so changes the caller makes
     * to it show up in getItemCount and in binding.
     */
    public List<WallPost> wall_list;

    public RecentWallRecycleAdapter(List<WallPost> wall_list) {
        this.wall_list = wall_list;
    }

    View trendingView;

    FirebaseFirestore firebaseFirestore;

    /**
     * The context comes from the RecyclerView's parent. Glide, the toasts, Utils.favouriteWall and
     * the FullScreen intent all use it.
     */
    public Context context;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        trendingView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_layout, parent, false);
        context = parent.getContext();
        firebaseFirestore = FirebaseFirestore.getInstance();


        return new ViewHolder(trendingView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Holders are never reused for other positions, so the like listener and favourite state
        // bound here cannot appear on a different row.
        holder.setIsRecyclable(false);

        // image_url holds the thumbnail URL, which the card shows; the favourite stores the full
        // image's URL as "image_url".
        final String image_url = wall_list.get(position).getThumbnail();
        holder.setBlogImage(image_url);


        // The post id set through withId becomes the name of the favourite document.
        final String wallPostId = wall_list.get(position).WallPostId;
        // The user id is read on every bind. It forms the path segment "Users/<uid>/Favourites".
        final String userUID=context.getSharedPreferences("DEFAULT", Context.MODE_PRIVATE).getString("USERNAME","");
        // Utils.favouriteWall receives the post id, user id and like button for this row before
        // the like listener is attached.
        Utils.favouriteWall(wallPostId,context, holder.favourite,userUID);

        holder.favourite.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {

                // The document is read before anything is written, so liking a post that is
                // already a favourite leaves its stored fields and timestamp unchanged.
                firebaseFirestore.collection("Users/" + userUID + "/Favourites").document(wallPostId).get()
                        .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                            @Override
                            public void onComplete(@NonNull Task<DocumentSnapshot> task) {

                                // A failed read, e.g. offline, stores nothing, and the button shows that.
                                if (!task.isSuccessful()) {
                                    likeButton.setLiked(false);
                                    return;
                                }
                                DocumentSnapshot documentSnapshot = task.getResult();
                                // A read that succeeds but finds no document is the only case that
                                // writes a favourite and shows the "Added" toast.
                                if (!documentSnapshot.exists()) {


                                    Map<String, Object> map = new HashMap<>();

                                    // The server fills in this timestamp when the write is
                                    // applied, not the device clock.
                                    map.put("timestamp", FieldValue.serverTimestamp());
                                    map.put("image_url", wall_list.get(position).getImage_url());
                                    map.put("categoryName", wall_list.get(position).getCategoryName());
                                    map.put("dimensions", wall_list.get(position).getDimensions());
                                    map.put("downloads", wall_list.get(position).getDownloads());

                                    map.put("source", wall_list.get(position).getSource());
                                    map.put("size", wall_list.get(position).getSize());
                                    map.put("thumbnail", wall_list.get(position).getThumbnail());
                                    map.put("views", wall_list.get(position).getViews());




                                    // position is the one captured when the row was bound. Because
                                    // holders are not recycled, it matches the row whose button
                                    // was pressed.
                                    firebaseFirestore.collection("Users/" + userUID + "/Favourites").document(wallPostId).set(map);
                                    Utils.customToast(context,"Added to Favourites");


                                }
                            }
                        });


            }

            @Override
            public void unLiked(LikeButton likeButton) {

                // The delete is sent and the toast shown straight away, without waiting for the
                // delete to finish.
                firebaseFirestore.collection("Users/" + userUID + "/Favourites").document(wallPostId).delete();
                Utils.customToast(context,"Removed from Favourites");

            }
        });

    }

    @Override
    public int getItemCount() {
        return wall_list.size();

    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private View mView;
        private ImageView recentImageView;
        private LikeButton favourite;

        public ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;

            favourite = itemView.findViewById(R.id.favourite_imageview_button);


            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The position is read at click time, so the item opened is the one currently
                    // at this holder's adapter position.
                    final int position = getAdapterPosition();


                    Intent intent = new Intent(context, FullScreen.class);

                    // The context is cast to Activity for the shared-element transition.
                    // recentImageView is assigned only in setBlogImage, so the card must have been
                    // bound first.
                    ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, recentImageView, "anim");
                    intent.putExtra("image", wall_list.get(position).getImage_url());
                    intent.putExtra("category", wall_list.get(position).getCategoryName());
                    intent.putExtra("source", wall_list.get(position).getSource());
                    intent.putExtra("thumbnail", wall_list.get(position).getThumbnail());
                    intent.putExtra("size", wall_list.get(position).getSize());
                    intent.putExtra("dimensions", wall_list.get(position).getDimensions());
                    // FullScreen receives the full image URL and the post id, along with the
                    // metadata the card itself does not display.
                    intent.putExtra("wallPostId", wall_list.get(position).WallPostId);
                    intent.putExtra("downloads",wall_list.get(position).getDownloads());
                    intent.putExtra("views",wall_list.get(position).getViews());



                    context.startActivity(intent, optionsCompat.toBundle());
                }
            });
        }

        /**
         * Each call looks up the image view again and loads the given URL into it. Because the
         * field is reassigned here, the click handler depends on this method having run.
         */
        public void setBlogImage(String WallPosturl){

            recentImageView = mView.findViewById(R.id.wallpaper);
            RequestOptions requestOptions = new RequestOptions();
            // Until the image loads, the view shows the drawable that
            // Constants.getRandomDrawbleColor returns.
            requestOptions.placeholder(Constants.getRandomDrawbleColor());
            requestOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

            // thumbnail(0.2f) first loads the same image at 20% of the target size, then swaps in
            // the full-size result when it is ready.
            Glide.with(context)
                    .load(WallPosturl)
                    .apply(requestOptions)
                    .thumbnail(0.2f)
                    .into(recentImageView);

        }


    }
}
