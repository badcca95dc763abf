/*
 * Shows the transportation list in a vertical RecyclerView. Each onCreateView builds a
 * ContentAdapter with TRANSPORTATION_LIST_FLAG and stores it in a public static field, so the
 * adapter on screen can be reached from other classes.
 */
package com.dorlarix.nuke.myanmarinfocentre.MICFragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlarix.nuke.myanmarinfocentre.Adapters.ContentAdapter;
import com.dorlarix.nuke.myanmarinfocentre.MICFlag;
import com.dorlarix.nuke.myanmarinfocentre.R;

public class TransportationFragment extends Fragment {

    private RecyclerView recyclerView;
    /**
     * Null until the first view is created; replaced with a new adapter each time the view is
     * rebuilt.
     */
    public static ContentAdapter transportationAdapter = null;
    public TransportationFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragement_view_holder,container,false);
        recyclerView = view.findViewById(R.id.contentRecyclerList);
        // Takes its Context from container, so container must be non-null when this runs.
        transportationAdapter = new ContentAdapter(MICFlag.TRANSPORTATION_LIST_FLAG,container.getContext());
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(container.getContext(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(transportationAdapter);
        // Logs the adapter now attached, confirming setAdapter took effect.
        Log.i("TF", "onCreateView: "+recyclerView.getAdapter());
        return view;
    }
}
