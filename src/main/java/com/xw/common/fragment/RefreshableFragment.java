/*
 * Model-event fragment with no view of its own: onCreateViewIfNull returns null.
 */
package com.xw.common.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class RefreshableFragment extends ModelFragment {

    @Override
    public View onCreateViewIfNull(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }
}
