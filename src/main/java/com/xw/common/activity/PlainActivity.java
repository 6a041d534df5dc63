/*
 * Places fragments for the activities: addFragment builds one from its class name and hands it to
 * replaceFragment, which records its containers and tag and commits the swap.
 */
package com.xw.common.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.xw.common.fragment.BaseFragment;

public abstract class PlainActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public abstract int getContainerId();

	public final BaseFragment addFragment(int containterId, String fragmentClassName, String tag, Bundle args) {
		BaseFragment fragment = (BaseFragment) Fragment.instantiate(this, fragmentClassName);
		fragment.setArguments(args);
		return replaceFragment(containterId, fragment, tag);
	}

	/**
	 * A null fragment returns null with no transaction, and a null tag falls back to getAutoTag.
	 * commitAllowingStateLoss lets this run after state is saved, as it does from onResume; the
	 * commit is queued, so the fragment is returned before it attaches.
	 */
	public final BaseFragment replaceFragment(int containterId, BaseFragment fragment, String tag) {
		if (null == fragment) {
			return null;
		}

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		fragment.setActivityContainerViewId(getContainerId());
		fragment.setFromContainerViewId(containterId);
		if (tag == null) {
			tag = fragment.getAutoTag();
		}

		if (containterId == getContainerId()) {
			fragment.setCurrentTagInAcitivityContainer(tag);
		}

		transaction.replace(containterId, fragment, tag);
		transaction.commitAllowingStateLoss();
		return fragment;
	}
}
