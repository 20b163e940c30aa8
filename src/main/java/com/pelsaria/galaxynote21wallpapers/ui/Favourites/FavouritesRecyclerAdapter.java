/*
 * Grid adapter for favourites that loads each card's thumbnail with Glide and passes the card's
 * like button to Utils.favouriteWall, along with the post id and the saved user id. Tapping a card
 * opens FullScreen with a shared-element transition on its image and the post's fields as extras.
 * Un-liking deletes Users/<id>/Favourites/<postId> in Firestore, removes the post from the list
 * shared with FavouritesFragment and animates the card out. context and firebaseFirestore are set
 * in onCreateViewHolder and used by later binds and handlers.
 */
package com.pelsaria.galaxynote21wallpapers.ui.Favourites;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelsaria.galaxynote21wallpapers.Constants;
import com.pelsaria.galaxynote21wallpapers.FullScreen;
import com.pelsaria.galaxynote21wallpapers.R;
import com.pelsaria.galaxynote21wallpapers.Utils;
import com.pelsaria.galaxynote21wallpapers.ui.originals.WallPost;
import com.google.firebase.firestore.FirebaseFirestore;
import com.like.LikeButton;
import com.like.OnLikeListener;

import java.util.List;

public class FavouritesRecyclerAdapter extends RecyclerView.Adapter<FavouritesRecyclerAdapter.VieHolder> {

    List<WallPost> favouriteList;
    Context context;
    FirebaseFirestore firebaseFirestore;
    /**
     * Scratch values that each bind overwrites; handlers read the list at their own position
     * instead.
     */
    private String wallPostId;
    private String image_url;
    public FavouritesRecyclerAdapter(List<WallPost> favouriteList){
        this.favouriteList = favouriteList;
    }

    @NonNull
    @Override
    public VieHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_layout, parent, false);
        // The click handler casts this context to Activity for the transition, so the RecyclerView
        // has to sit inside an Activity's view tree.
        context = parent.getContext();
        firebaseFirestore = FirebaseFirestore.getInstance();

        return new VieHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VieHolder holder, int position) {
        image_url = favouriteList.get(position).getThumbnail();
        // setBlogImage also stores the image view that the click handler uses as the transition
        // view, so a card is always bound before it can be tapped.
        holder.setBlogImage(image_url);

        // This is the Firestore document id that FavouritesFragment attached with withId.
        wallPostId = favouriteList.get(position).WallPostId;
        SharedPreferences sharedPreferences = context.getSharedPreferences("DEFAULT",Context.MODE_PRIVATE);
        String userUID = sharedPreferences.getString("USERNAME","");

        // The user id is read again on every bind rather than cached, so each bind uses whatever
        // id is saved at that moment.
        Utils.favouriteWall(wallPostId,context,holder.favourite,userUID);
    }

    @Override
    public int getItemCount() {
        return favouriteList.size();
    }

    public class VieHolder extends RecyclerView.ViewHolder{
        private View mView;
        /**
         * Stays null until the first bind, when setBlogImage looks it up.
         */
        private ImageView favImageView;
        private LikeButton favourite;

        public VieHolder(@NonNull View itemView) {
            super(itemView);
            mView = itemView;
            favourite = mView.findViewById(R.id.favourite_imageview_button);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // A card that is being removed has no position.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Intent intent = new Intent(context, FullScreen.class);
                    // The name "anim" pairs this image with the view that has the same transition
                    // name in the opened screen.
                    ActivityOptionsCompat options = ActivityOptionsCompat.
                            makeSceneTransitionAnimation((Activity)context,
                                    favImageView,
                                    "anim");
                    // Each extra carries a field of the tapped post, read fresh at the current
                    // adapter position.
                    intent.putExtra("image",favouriteList.get(position).getImage_url());
                    intent.putExtra("category",favouriteList.get(position).getCategoryName());
                    intent.putExtra("source",favouriteList.get(position).getSource());
                    intent.putExtra("thumbnail",favouriteList.get(position).getThumbnail());
                    intent.putExtra("size",favouriteList.get(position).getSize());
                    intent.putExtra("dimensions",favouriteList.get(position).getDimensions());
                    intent.putExtra("wallPostId",favouriteList.get(position).WallPostId);
                    intent.putExtra("downloads",favouriteList.get(position).getDownloads());
                    intent.putExtra("views",favouriteList.get(position).getViews());
                    context.startActivity(intent,options.toBundle());
                }

            });

            favourite.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {

                }

                @Override
                public void unLiked(LikeButton likeButton) {

                    SharedPreferences sharedPreferences = context.getSharedPreferences("DEFAULT",Context.MODE_PRIVATE);
                    String userUID = sharedPreferences.getString("USERNAME","");
                    // The position is read after the click, so it reflects removals that have
                    // already happened.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The delete is not awaited; the card is removed locally at once.
                    firebaseFirestore.collection("Users/"+ userUID +"/Favourites").document(favouriteList.get(position).WallPostId)
                                .delete();
                    // Removes by object, taking the first element equal to the post at this
                    // position.
                    favouriteList.remove(favouriteList.get(position));
                    // Animates the removal and shifts later positions down by one, so cards after
                    // it report new positions on their next click.
                    notifyItemRemoved(position);
                   Utils.customToast(context,"REMOVED FROM FAVOURITES");
                }
            });

        }

        public void setBlogImage(String download_uri){

            // The view is looked up again on every bind, then kept for the click handler.
            favImageView = mView.findViewById(R.id.wallpaper);

            Glide.with(context).load(download_uri)
                    .placeholder(Constants.getRandomDrawbleColor())
                    .thumbnail(0.25f)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .centerCrop()
                    .fitCenter()
                    .into(favImageView);

        }

    }
}
