/*
 * Shows the agriculture list in a vertical RecyclerView, creating a ContentAdapter with
 * AGRICULTURE_LIST_FLAG on each onCreateView. The adapter is kept in a public static field, which
 * makes the adapter currently on screen reachable from other classes.
 */
package com.dorlarix.nuke.myanmarinfocentre.MICFragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlarix.nuke.myanmarinfocentre.Adapters.ContentAdapter;
import com.dorlarix.nuke.myanmarinfocentre.MICFlag;
import com.dorlarix.nuke.myanmarinfocentre.R;

public class AgricultureFragment extends Fragment {
    private RecyclerView recyclerView;
    /**
     * Null until the first onCreateView; replaced with a new adapter every time the view is
     * rebuilt.
     */
    public static ContentAdapter agricultureAdapter = null;

    public AgricultureFragment(){

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragement_view_holder,container,false);
        recyclerView = view.findViewById(R.id.contentRecyclerList);
        agricultureAdapter = new ContentAdapter(MICFlag.AGRICULTURE_LIST_FLAG,getContext());
        // reverseLayout false lists items from top to bottom.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(agricultureAdapter);
        return view;
    }
}
