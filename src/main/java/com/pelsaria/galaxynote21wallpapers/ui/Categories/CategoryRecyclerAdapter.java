/*
 * Shows each category as a row with its name, a thumbnail loaded by Glide over a random
 * placeholder colour, and a live count of its images. Binding a row attaches a Firestore snapshot
 * listener on Categories/<name>/images and stores it on the holder, first removing that holder's
 * previous listener, so a recycled row tracks only the category it now shows. Tapping a row opens
 * Wallpapers_Activity with that category's name and thumbnail. context and firebaseFirestore are
 * set in onCreateViewHolder and read by binding and click handlers, so every bind relies on a
 * holder having been created first.
 */
package com.pelsaria.galaxynote21wallpapers.ui.Categories;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelsaria.galaxynote21wallpapers.Constants;
import com.pelsaria.galaxynote21wallpapers.R;
import com.pelsaria.galaxynote21wallpapers.Wallpapers_Activity;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;

public class CategoryRecyclerAdapter extends RecyclerView.Adapter<CategoryRecyclerAdapter.ViewHolder> {

    ArrayList<Category_Model> categoryModelArrayList;
    Context context;
    FirebaseFirestore firebaseFirestore;
    /**
     * Scratch fields that every bind rewrites; code that runs later must not read them, because
     * another row's bind may have replaced them.
     */
    private String category_thumb;
    private String category_name;
    SharedPreferences sharedPreferences;
    String userUID;

    public CategoryRecyclerAdapter(ArrayList<Category_Model> categoryModelArrayList) {
        this.categoryModelArrayList = categoryModelArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_layout, parent, false);
        // Captured from the parent, so all holders of one RecyclerView share the same context.
        context = parent.getContext();
        firebaseFirestore = FirebaseFirestore.getInstance();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        category_thumb = categoryModelArrayList.get(position).getThumbnail();
        category_name = categoryModelArrayList.get(position).getCategoryName();
        holder.categoryName.setText(category_name);
        Glide.with(context)
                .load(category_thumb)
                .placeholder(Constants.getRandomDrawbleColor())
                .thumbnail(.25f)
                .into(holder.thumbnail);

        sharedPreferences = context.getSharedPreferences("DEFAULT",Context.MODE_PRIVATE);
        userUID = sharedPreferences.getString("USERNAME","");
        // The category name doubles as the document id under Categories. The snapshot listener
        // rewrites this holder's count every time the images subcollection changes, until the
        // holder is bound to another category.
        if (holder.countListener != null) {
            holder.countListener.remove();
        }
        // The listener fires with the current contents as soon as it is attached, then again on
        // every change to the subcollection.
        holder.countListener = firebaseFirestore.collection("Categories").document(category_name).collection("images").addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot value, @Nullable FirebaseFirestoreException error) {
                // On an error the value is null, so the row keeps whatever count it last showed.
                if (value == null) {
                    return;
                }
                // The count covers every document in the snapshot: 12 image documents show as
                // "12".
                int count = value.size();
                holder.imageCount.setText(String.valueOf(count));
            }
        });

    }

    @Override
    public int getItemCount() {
        return categoryModelArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView categoryName;
        ImageView thumbnail;
        TextView imageCount;
        /**
         * Registration of the row's live count, kept so the next bind can remove it before
         * attaching a new one.
         */
        ListenerRegistration countListener;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            categoryName = itemView.findViewById(R.id.category_name);
            thumbnail = itemView.findViewById(R.id.category_thumbnail);
            imageCount = itemView.findViewById(R.id.image_count);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position is read at click time, not at bind time, so the row opens the
                    // category it shows now even after the list has shifted.
                    int position = getAdapterPosition();

                    Intent intent = new Intent(context, Wallpapers_Activity.class);
                    // These extra keys, spaces included, must match exactly on the reading side,
                    // or the lookups there find nothing.
                    intent.putExtra("category name", categoryModelArrayList.get(position).getCategoryName());
                    intent.putExtra("category thumb", categoryModelArrayList.get(position).getThumbnail());
                    // Tells the opened activity that it was started from the category list.
                    intent.putExtra("fragment","category");
                    context.startActivity(intent);

                }
            });

        }
    }
}
