/*
 * A fragment whose whole view is the about_app_fragment layout, inflated anew on each
 * onCreateView.
 */
package com.dorlarix.nuke.myanmarinfocentre.MICFragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlarix.nuke.myanmarinfocentre.R;

public class AboutAppFragment extends Fragment {

    public AboutAppFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.about_app_fragment,container,false);
    }
}
