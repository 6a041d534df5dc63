/*
 * Lets the user edit one profile text field, picked by an integer setting type from the hosting
 * activity's fragment arguments. That type indexes two parallel arrays, one of titles and one of
 * hints. The input is prefilled from the shared profile model's nickname, and the title bar's
 * right save button starts disabled; a text watcher turns it on once the field is non-empty.
 * Saving validates the trimmed text and asks the profile model to update. The outcome arrives
 * later through handle(): success toasts, hides the keyboard, sets a result code and finishes the
 * activity, and failure toasts the error message.
 */
package com.xw.common.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.xw.base.util.KeyboardUtils;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.base.view.ViewConfig;
import com.xw.common.R;
import com.xw.common.activity.CommonActivity;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.fragment.BaseFragment;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.model.profile.ProfileModel;
import com.xw.common.model.base.ErrorEvent;
import com.xw.common.model.base.EventStatus;
import com.xw.common.model.base.ModelEvent;
import com.xw.common.model.base.ModelKey;
import com.xw.common.model.base.ProfileUpdate;
import com.xw.common.widget.TitleBar;

public class MyProfileSettingFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Fetched in loadProfile; handle() matches events against this exact instance, so events from
	 * other models fall through.
	 */
	private ProfileModel profileModel;

	private Bundle extras;

	private EditText nicknameInput;

	/**
	 * Index into titles and hints; defaults to 0 when the argument is absent.
	 */
	private int settingType;

	private String[] titles;
	private String[] hints;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // The cast requires the host to be a CommonActivity.
        extras = ((CommonActivity)getActivity()).getFragmentArguments();
		settingType = extras.getInt(ExtraKeys.PROFILE_SETTING_TYPE, 0);

		// Index 0 holds the nickname entries and index 1 the email entries; settingType picks one
		// of them.
		titles = new String[] {getString(R.string.xw_modify_nickname), "修改邮箱"};
		hints = new String[] {getString(R.string.xw_input_nickname), "请输入邮箱"};

        // Set before any view exists, so onCreateTitleBar can read it back through getTitle().
        setTitle(titles[settingType]);
	}

	@Override
	public View onCreateViewIfNull(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xw_frag_my_profile_setting, null);
		findViews(view);
		// The watcher is bound before loadProfile, so the prefill's setText triggers it too.
		bindNicknameWatcher();
		loadProfile();
		return view;
	}

	@Override
	public TitleBar2 onCreateTitleBar() {
		TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory()
				.createTitleBar(getActivity(), R.string.xw_save);
		titleBar.setTitle(getTitle());
		return titleBar;
	}

	@Override
	protected boolean onTitleBarNavigationButtonClick(View v, int idxOfNavigation) {
		// Only the right (save) button is consumed; returning false leaves other buttons to the
		// base class.
		if (TitleBarButton.RIGHT == idxOfNavigation) {
			saveNickname();
			return true;
		}

		return false;
	}

	private void setSaveButtonEnabled(boolean enabled) {
		TitleBar titleBar = getActivityTitleBar();
		// Skips silently when the activity has no title bar.
		if (titleBar != null) {
			titleBar.getRightButton().setEnabled(enabled);
		}
	}

	private void loadProfile() {
		profileModel = ComponentFactory.getInstance().getProfileModule().getModel();
		nicknameInput.setText(profileModel.getUserProfileBean().getNickname());
		// Runs after setText, whose watcher callback may have just enabled the button, so an
		// unedited prefill leaves save disabled.
		setSaveButtonEnabled(false);

		nicknameInput.setHint(hints[settingType]);
	}

	private void bindNicknameWatcher() {
		nicknameInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				int length = s.length();
				// Counts raw characters, so a field holding only spaces enables save even though
				// saveNickname trims it to empty.
				if (length >= 1) {
					setSaveButtonEnabled(true);
				} else {
					setSaveButtonEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
	}

	private void findViews(View view) {
		nicknameInput = (EditText) view.findViewById(R.id.xw_profile_input);
	}

	@Override
	public void handle(ModelEvent<?> event) {
		super.handle(event);

		// Both branches require this fragment's model and the UPDATE_PROFILE key, so unrelated
		// events do nothing here after super.handle.
		if (event.matches(profileModel, ProfileUpdate.class, EventStatus.SUCCESS, ModelKey.UPDATE_PROFILE)) {
			ViewConfig.getInstance().showToast(R.string.xw_modify_success);

			KeyboardUtils.hideSoftInput(getActivity(), nicknameInput);

			getActivity().setResult(ExtraKeys.RESULT_PROFILE_UPDATED, new Intent());
			getActivity().finish();
		} else if (event.matches(profileModel, ErrorEvent.class, EventStatus.FAIL, ModelKey.UPDATE_PROFILE)) {
			// The cast holds because matches already required the ErrorEvent class.
			String msg = ((ErrorEvent) event).getErrorInfo().getMessage();
			ViewConfig.getInstance().showToast(msg);
		}
	}

	@Override
	public void onClick(View v) {
	}

	private void saveNickname() {
		// Trimmed before checking, so "  abc  " becomes "abc" with length 3.
		String newVal = nicknameInput.getText().toString().trim();

		switch (settingType) {
		case 0: // nickname
			// A 13-character name toasts and returns without calling the model; an empty string
			// passes this check and is sent.
			if (!TextUtils.isEmpty(newVal) && newVal.length() > 12) {
				ViewConfig.getInstance().showToast("昵称最多只能输入12个字符~");
				return;
			}

			// The reply comes back asynchronously through handle(), not from this call.
			profileModel.userUpdateProfile(newVal, null);
			break;
		}
	}
}
