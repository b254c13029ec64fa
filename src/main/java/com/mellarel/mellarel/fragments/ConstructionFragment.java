/*
 * Shows a fixed placeholder screen by inflating layout_soon, with no data loading, listeners or
 * state.
 */
package com.mellarel.mellarel.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mellarel.mellarel.R;

public class ConstructionFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.layout_soon, container, false);
    }

}
