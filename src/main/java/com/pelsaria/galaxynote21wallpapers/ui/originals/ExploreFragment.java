/*
 * Shows the "Note20" collection as a two-column paged grid, sorted in descending order by one of
 * three fields that the user picks in a sort dialog. The choice is saved as an int under "Radio"
 * in the "RadioGroup" preferences. onCreateView turns that int into a field name, builds the query
 * and calls loadPost, which wraps the query in paging options and swaps in a new FirestoreAdapter.
 * The activity's sort view opens a radio dialog; pressing okay rebuilds the query, reloads and
 * recreates the activity. onStart and onStop start and stop the current adapter's listening.
 */
package com.pelsaria.galaxynote21wallpapers.ui.originals;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.pelsaria.galaxynote21wallpapers.FirestoreAdapter;
import com.pelsaria.galaxynote21wallpapers.MainActivity;
import com.pelsaria.galaxynote21wallpapers.R;
import com.firebase.ui.firestore.paging.FirestorePagingOptions;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

public class ExploreFragment extends Fragment {


    public ExploreFragment() {
        // Required empty public constructor
    }

    private RecyclerView recentRecycleView;
    private FirestoreAdapter adapter;
    private FirebaseFirestore firebaseFirestore;
    View view;
    Context context;
    Dialog dialog;


    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    int id;

    ProgressBar progressBar;

    /**
     * This is the field name used in orderBy. If the saved int is not 0, 1 or 2, the switch below
     * leaves it at this default.
     */
    String selectedOne="timestamp";

    Query query;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_originals, container, false);


        dialog=new Dialog(getContext(),R.style.WideDialog);
        context=getContext();
        progressBar=new ProgressBar(getContext());
        progressBar=view.findViewById(R.id.progress_bar_originals);

        //Shared Preferences
        sharedPreferences=context.getSharedPreferences("RadioGroup",Context.MODE_PRIVATE);
        // A single editor, shared by the dialog's check listener, writes every change to the saved
        // sort choice.
        editor=sharedPreferences.edit();



        recentRecycleView = view.findViewById(R.id.recyclerView_originals_fragment);
        firebaseFirestore = FirebaseFirestore.getInstance();



         // If "Radio" has never been saved, 0 is returned, which means sorting by "timestamp".
         id=sharedPreferences.getInt("Radio",0);


        // Example: a saved value of 1 sets "views", so the query below orders "Note20" by views,
        // highest first.
        switch (id){
            case 0:
                selectedOne="timestamp";
                break;
            case 1:
                selectedOne="views";
                break;
            case 2:
                selectedOne="downloads";
                break;
        }


        // The query is stored in a field because loadPost reads it from there rather than taking
        // it as a parameter.
        query = firebaseFirestore.collection("Note20").orderBy(selectedOne, Query.Direction.DESCENDING);

        // loadPost needs recentRecycleView, so it has to come after the findViewById above.
        loadPost();


       ((MainActivity) getActivity()).sort.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // The transparent window background means only the drawn parts of sorting_layout
               // are visible, not a default dialog frame.
               dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
               // setContentView runs on each click, so the lookups below find the views of this
               // freshly inflated layout.
               dialog.setContentView(R.layout.sorting_layout);
               dialog.show();

               RadioGroup radioGroup=dialog.findViewById(R.id.radio_group);
               RadioButton most_recent=dialog.findViewById(R.id.most_recent);
               RadioButton most_popular=dialog.findViewById(R.id.most_popular);
               RadioButton most_downloaded=dialog.findViewById(R.id.most_downloaded);

               // Pre-checks the button that matches the saved choice.
               id=sharedPreferences.getInt("Radio",0);
               if(id==0){
                   most_recent.setChecked(true);
               }

               else if(id==1) {
                   most_popular.setChecked(true);
               }

               else if(id==2){
                   most_downloaded.setChecked(true);
               }



               TextView okayView=dialog.findViewById(R.id.okay);

               // A change to the checked button updates only selectedOne and the saved preference.
               // The query is not rebuilt until okay is pressed. Even so, the saved choice applies
               // the next time onCreateView runs, whether or not okay is pressed.
               radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                   @Override
                   public void onCheckedChanged(RadioGroup group, int checkedId) {
                       if(most_recent.isChecked()){
                           selectedOne="timestamp";
                           // clear() empties this preferences file before the new value is put, so
                           // afterwards it holds only "Radio".
                           editor.clear();
                           editor.putInt("Radio",0).apply();
                       }

                       else if(most_popular.isChecked()){
                           selectedOne="views";
                           editor.clear();
                           editor.putInt("Radio",1).apply();
                       }

                       else if(most_downloaded.isChecked()){
                           selectedOne="downloads";
                           editor.clear();
                           editor.putInt("Radio",2).apply();
                       }



                   }
               });

               okayView.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       dialog.dismiss();
                       // The query is rebuilt from the selectedOne value that the last check
                       // change set.
                       query = firebaseFirestore.collection("Note20").orderBy(selectedOne, Query.Direction.DESCENDING);
                       loadPost();
                       // Recreating the activity rebuilds this fragment, so onCreateView runs
                       // again and reads the newly saved sort choice.
                       getActivity().recreate();
                   }
               });


           }
       });



        return view;
    }

    /**
     * Each call builds a new adapter from the current query field, with 20 documents in the first
     * load and in each later page.
     */
    public void loadPost(){

        //RecyclerOptions
        PagedList.Config config = (new PagedList.Config.Builder())
                .setInitialLoadSizeHint(20)
                .setPageSize(20)
                .build();

        FirestorePagingOptions<WallPost> options = (new FirestorePagingOptions.Builder<WallPost>())
                .setQuery(query,config, WallPost.class)
                .build();

        // The adapter being replaced stops following its query.
        if (adapter != null) {
            adapter.stopListening();
        }
        adapter = new FirestoreAdapter(options,getContext(),progressBar);
        recentRecycleView.setHasFixedSize(true);
        recentRecycleView.setLayoutManager((new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)));
        // Setting the new adapter on the RecyclerView replaces the one it was showing before.
        recentRecycleView.setAdapter(this.adapter);



    }


    @Override
    public void onStart() {
        super.onStart();
        // adapter is the most recent one created by loadPost, which onCreateView calls before the
        // lifecycle reaches onStart.
        adapter.startListening();
    }

    @Override
    public void onStop() {
        super.onStop();
        adapter.stopListening();
    }

}
