/*
 * Shows the user's favourite wallpapers in a two-column staggered grid. It reads the user id saved
 * under USERNAME in the DEFAULT preferences and queries Users/<id>/Favourites for the 20 newest
 * entries by timestamp. Each document becomes a WallPost carrying its document id, and the
 * resulting list is shared with FavouritesRecyclerAdapter. getFavourites clears and refills that
 * shared list and switches between the grid and a "no wallpapers" layout, depending on the result.
 */
package com.pelsaria.galaxynote21wallpapers.ui.Favourites;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.pelsaria.galaxynote21wallpapers.R;
import com.pelsaria.galaxynote21wallpapers.ui.originals.WallPost;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;

public class FavouritesFragment extends Fragment {

    private RecyclerView recyclerView;
    private ArrayList<WallPost> favouriteList;
    private FavouritesRecyclerAdapter adapter;
    private DocumentSnapshot lastVisible;
    private RelativeLayout relativeLayout;
    private FirebaseFirestore firebaseFirestore;
    private SharedPreferences sharedPreferences;
    public int page = -1;
    private boolean isFirstRun = true;
    private boolean isScrolling = false;
    private static Context context;
    CollectionReference favouritesRef;
    FirebaseFirestore rootRef;
    StaggeredGridLayoutManager staggeredGridLayoutManager;
    ProgressBar progressBar;
    private boolean isLastItemReached = false;
    private String userUID;
    private Cursor cursor;
    Query query;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_favourites, container, false);
        progressBar = new ProgressBar(getContext());
        // The layout's progress bar replaces the one created just above, and getFavourites shows
        // and hides this one.
        progressBar = v.findViewById(R.id.progress_bar_favourites);
        context = getContext();
        isFirstRun = true;
        recyclerView = v.findViewById(R.id.favourite_recyclerView);
        favouriteList = new ArrayList<>();
        relativeLayout = v.findViewById(R.id.no_wallpapers_layout);
        firebaseFirestore = FirebaseFirestore.getInstance();
        sharedPreferences = getContext().getSharedPreferences("DEFAULT",Context.MODE_PRIVATE);
        // A saved id must exist before this screen opens, because it becomes a path segment in the
        // Favourites reference below; the default is an empty string.
        userUID = sharedPreferences.getString("USERNAME","");
        // Two columns that scroll vertically, with each card keeping its own height.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        adapter = new FavouritesRecyclerAdapter(favouriteList);
        rootRef = FirebaseFirestore.getInstance();
        favouritesRef = rootRef.collection("Users").document(userUID).collection("Favourites");
        // Only these first 20, newest first, are fetched, and each call to getFavourites reuses
        // this same query.
        query = favouritesRef.orderBy("timestamp", Query.Direction.DESCENDING).limit(20);

        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        // Changes to the items do not change the RecyclerView's own size, so it can skip a full
        // relayout when items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        getFavourites();


            return v;
    }

    public void getFavourites(){
        // Clearing first stops a repeated call from adding duplicates, because the adapter shares
        // this list.
        favouriteList.clear();
        progressBar.setVisibility(View.VISIBLE);
        query.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                // For an empty result or a failed read, the "no wallpapers" layout replaces the grid.
                if(!task.isSuccessful() || task.getResult().isEmpty()){
                    relativeLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
                else {
                    for(DocumentSnapshot documentSnapshot: task.getResult()){
                    // Any returned document switches the screen from the empty layout back to the
                    // grid.
                    relativeLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    String wallPostId = documentSnapshot.getId();
                    // withId attaches the document id, which the adapter later uses as WallPostId
                    // when deleting the favourite and when opening the full-screen view.
                    WallPost wallPost = documentSnapshot.toObject(WallPost.class).withId(wallPostId);
                    favouriteList.add(wallPost);
                }

                    adapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
                // This records the last document of the page, for example index 19 when 20 come
                // back; size() - 1 cannot be negative here, because an empty result takes the
                // other branch.
                lastVisible = task.getResult().getDocuments().get(task.getResult().size() -1);
            }
            }
        });
    }

}
