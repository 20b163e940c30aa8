/*
 * Shows every document in the "Random" collection as a two-column staggered grid of wallpaper
 * cards, loaded page by page. onCreateView makes the progress bar visible, builds the paging
 * options from the whole collection and passes both to a FirestoreAdapter, which then backs the
 * RecyclerView. onStart begins the adapter's listening and onStop ends it. Because the adapter is
 * created in onCreateView, that method must run before onStart.
 */
package com.pelsaria.galaxynote21wallpapers.ui.Trending;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.pelsaria.galaxynote21wallpapers.FirestoreAdapter;
import com.pelsaria.galaxynote21wallpapers.R;
import com.pelsaria.galaxynote21wallpapers.ui.originals.WallPost;
import com.firebase.ui.firestore.paging.FirestorePagingOptions;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;

public class RandomFragment extends Fragment {


    public RandomFragment() {
        // Required empty public constructor
    }

    private RecyclerView recentRecycleView;
    private FirestoreAdapter adapter;
    private ProgressBar progressBar;
    private FirebaseFirestore firebaseFirestore;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment


        View view = inflater.inflate(R.layout.fragment_trending, container, false);


        progressBar=new ProgressBar(getContext());
        progressBar=view.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        recentRecycleView = view.findViewById(R.id.recyclerView_trending_fragment);
        firebaseFirestore = FirebaseFirestore.getInstance();


        // The collection reference serves as the query as it is, with no filter or orderBy, so the
        // whole "Random" collection is paged.
        CollectionReference collectionReference = firebaseFirestore.collection("Random");

        //RecyclerOptions
        PagedList.Config config = (new PagedList.Config.Builder())
                .setInitialLoadSizeHint(10)
                .setPageSize(10)
                .build();


        // Each page of 10 documents is mapped to WallPost objects. Both the initial load hint and
        // the page size are 10, so every fetch asks for at most 10.
        FirestorePagingOptions<WallPost> options = (new FirestorePagingOptions.Builder<WallPost>())
                .setQuery(collectionReference,config, WallPost.class)
                .build();


        // The adapter receives the progress bar that was made visible above, together with the
        // paging options.
        adapter = new FirestoreAdapter(options,getContext(),progressBar);
        recentRecycleView.setHasFixedSize(true);
        // There are two vertical columns. The staggered layout lets cards of different heights
        // fill each column independently.
        recentRecycleView.setLayoutManager((new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)));
        recentRecycleView.setAdapter(this.adapter);



        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        // The adapter must already exist here; onCreateView creates it before the lifecycle
        // reaches onStart.
        adapter.startListening();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Listening ends whenever the fragment stops. A later onStart restarts it on the same
        // adapter.
        adapter.stopListening();
    }
}
