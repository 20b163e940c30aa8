/*
 * Builds a vertical list of wallpaper categories that are read once from the Firestore Categories
 * collection, sorted by categoryName ascending. onCreateView inflates the layout, wires up the
 * list, adapter and layout manager, builds the query and then calls getData. getData appends the
 * documents that pass a name filter to the list the adapter was given, then tells the adapter to
 * redraw. The fragment and the adapter hold the same ArrayList, so the list must exist before the
 * adapter is built and may only be filled in place.
 */
package com.pelsaria.galaxynote21wallpapers.ui.Categories;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsaria.galaxynote21wallpapers.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;

public class Categories extends Fragment {

    RecyclerView recyclerView;
    CategoryRecyclerAdapter adapter;
    ArrayList<Category_Model> categoryModelArrayList;
    FirebaseFirestore rootRef;
    CollectionReference categoriesRef;
    Query query;
    FirebaseFirestore firebaseFirestore;
    LinearLayoutManager linearLayoutManager;
    DocumentSnapshot lastVisible;
    ProgressBar progressBar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        progressBar = new ProgressBar(getContext());
        // The layout's progress bar replaces the one built on the line above, and it is the one
        // getData shows and hides.
        progressBar = view.findViewById(R.id.progress_bar_category);
        recyclerView = view.findViewById(R.id.recyclerView_category_fragment);
         firebaseFirestore = FirebaseFirestore.getInstance();
        categoryModelArrayList = new ArrayList<>();
        // The adapter keeps this exact list object, so rows that getData adds later appear once
        // notifyDataSetChanged runs.
        adapter = new CategoryRecyclerAdapter(categoryModelArrayList);
        rootRef = FirebaseFirestore.getInstance();
        categoriesRef = rootRef.collection("Categories");
        // Firestore does the sorting, and the filter in getData keeps that order because it only
        // drops entries.
        query = categoriesRef.orderBy("categoryName", Query.Direction.ASCENDING);
        linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // This runs last because getData uses progressBar straight away and its callback notifies
        // an adapter that is already attached.
        getData();

        return view;
    }

    /**
     * Fetches once and fills the shared list. Entries are added only when the task succeeds; the
     * progress bar is hidden either way.
     */
    private void getData() {
        progressBar.setVisibility(View.VISIBLE);
        query.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {

                if (task.isSuccessful()) {
                    for (DocumentSnapshot documentSnapshot : task.getResult()) {
                        // toObject maps the document's fields onto Category_Model, while the name
                        // is read separately so the filter can test it.
                        Category_Model categoryModel = documentSnapshot.toObject(Category_Model.class);
                        // The filter below uses contains, which matches substrings and is
                        // case-sensitive: "Abstract Art" passes, but "abstract art" and "Minimal"
                        // are skipped.
                        String cat = documentSnapshot.get("categoryName").toString();
                     // Only categories whose name matches one of these are shown
                     if(cat.contains("Abstract") || cat.contains("Cityscapes") || cat.contains("Landscapes") || cat.contains("Others") || cat.contains("Galaxy") || cat.contains("Exclusive")) {
                         categoryModelArrayList.add(categoryModel);
                     }
                    }
                    // One full redraw happens after the loop, not one per added row.
                    adapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.GONE);
                } else {
                    // On failure the list stays as it was, which is empty on first load, and no
                    // message is shown.
                    progressBar.setVisibility(View.GONE);
                }

            }
        });
    }
}
