/*
 * Lets a child fragment send a named event with data to its parent, but only when the parent is an
 * AbsMultiFragment; otherwise nothing is sent.
 */
package com.xw.merchant.view;

import com.xw.common.fragment.AbsMultiFragment;

public abstract class SubViewFragment extends BaseViewFragment {

    protected void notifyParent(String actionName, Object data) {
        if (getParentFragment() instanceof AbsMultiFragment) {
            ((AbsMultiFragment) getParentFragment()).dispatchFragmentEvent(this, actionName, data);
        }
    }
}
