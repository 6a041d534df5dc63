/*
 * Inflates the map page and finds its city text, address input and search button. No listeners or
 * data are attached to them here.
 */
package com.xw.common.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.xw.common.R;

public class MapFragment extends BaseFragment {

    private View rootView;
    private TextView cityText;
    private EditText addressEdit;
    private TextView searchButton;

    @Override
    public View onCreateViewIfNull(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.xw_frag_map, null);

        cityText = (TextView) rootView.findViewById(R.id.xw_city);
        addressEdit = (EditText) rootView.findViewById(R.id.xw_address);
        searchButton = (TextView) rootView.findViewById(R.id.xw_search);

        return rootView;
    }
}
