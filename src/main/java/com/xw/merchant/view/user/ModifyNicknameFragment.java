/*
 * Reuses the generic single-field edit screen to change the current account's nickname. The field
 * is prefilled from the account, submission goes to the account controller's nickname update, and
 * the profile-update action is registered so its result reaches the screen.
 */
package com.xw.merchant.view.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xw.common.view.EditTextFragment;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.data.AccountData;

public class ModifyNicknameFragment extends EditTextFragment {
	{
		// Set at construction, so the same action code is already in place when
		// onRegisterControllerActions registers it.
		request = ActionCode.User_UpdateProfile;
	}
	
	@Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitle(R.string.xw_modify_nickname);
    }
	
	@Override
	public View onCreateViewIfNull(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		final View v = super.onCreateViewIfNull(inflater, container, savedInstanceState);
		final AccountData userData = AccountController.getInstance().getCurrentAccount();
		if (userData != null) {
			inputView.setText(userData.getNickname());
		}

		return v;
	}
	
	@Override
    protected void onRegisterControllerActions() {
        super.registerControllerAction(AccountController.getInstance(), request);
    }
	
	@Override
	protected void submitText(final String text) {
		AccountController.getInstance().updateNickname(text);
	}
}
