/*
 * Shows a two-column staggered grid of the wallpaper documents in the "Note20" collection whose
 * "Note20Official" field is true, fetched page by page. onCreateView builds the query, paging
 * settings and FirestoreAdapter, and hands the adapter the progress bar it has just made visible.
 * The adapter only follows Firestore while the fragment is started: onStart begins listening and
 * onStop ends it. onCreateView therefore has to run before onStart, because the adapter does not
 * exist until then.
 */
package com.pelsaria.galaxynote21wallpapers.ui.Official;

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
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

public class Official extends Fragment {


    public Official() {
        // Required empty public constructor
    }

    private RecyclerView recentRecycleView;
    private FirestoreAdapter adapter;
    private ProgressBar progressBar;
    private FirebaseFirestore firebaseFirestore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_official, container, false);


        progressBar=new ProgressBar(getContext());
        progressBar=view.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        recentRecycleView = view.findViewById(R.id.official_recyclerView);
        firebaseFirestore = FirebaseFirestore.getInstance();


        // The filter matches only documents whose "Note20Official" field is exactly the boolean
        // true. Documents where the field is missing, false or a string "true" are left out.
        Query query = firebaseFirestore.collection("Note20").whereEqualTo("Note20Official",true);

        //RecyclerOptions
        PagedList.Config config = (new PagedList.Config.Builder())
                .setInitialLoadSizeHint(10)
                .setPageSize(10)
                .build();


        // With the config above, the first load asks for 10 documents, and each later page also
        // asks for 10. For example, scrolling to the end of 25 matches takes three fetches: 10, 10
        // and 5.
        FirestorePagingOptions<WallPost> options = (new FirestorePagingOptions.Builder<WallPost>())
                .setQuery(query,config, WallPost.class)
                .build();


        // The adapter gets the same progress bar instance that was found in the layout and made
        // visible above.
        adapter = new FirestoreAdapter(options,getContext(),progressBar);
        recentRecycleView.setHasFixedSize(true);
        // The grid has two columns stacked vertically, so cards of different heights pack without
        // equal row heights.
        recentRecycleView.setLayoutManager((new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)));
        recentRecycleView.setAdapter(this.adapter);



        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onCreateView has already assigned adapter, because the Fragment lifecycle runs it before
        // onStart.
        adapter.startListening();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Listening stops while the fragment is not visible. The next onStart resumes it on the
        // same adapter.
        adapter.stopListening();
    }
}
