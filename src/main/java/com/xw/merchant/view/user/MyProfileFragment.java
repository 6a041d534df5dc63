/*
 * Shows and edits the current account's profile: avatar, nickname, gender and city. refreshProfile
 * copies the account into the setting rows and runs again after profile updates and nickname
 * edits. An avatar change goes from the photo picker to the uploader and then to a profile update
 * carrying the uploaded file id and URL. A gender change goes through a list dialog straight to a
 * profile update. Nickname and city open other screens whose results return through
 * onActivityResult. The cityId field is shared by the display, the city request and its result
 * callbacks, with 0 meaning not yet loaded.
 */
package com.xw.merchant.view.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xw.base.component.district.DistrictCollections;
import com.xw.base.component.upload.ImgUploadItemImpl;
import com.xw.base.component.upload.ImgUploadRunnable;
import com.xw.base.component.upload.Uploader;
import com.xw.base.component.upload.UploadItem;
import com.xw.base.image.loader.ImageConfig;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.util.Logger;
import com.xw.base.view.ViewConfig;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.constant.Gender;
import com.xw.merchant.constant.RequestCode;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.AvatarItemView;
import com.xw.common.widget.DialogItem;
import com.xw.common.widget.SettingItemView;
import com.xw.common.widget.dialog.ActionSheetListener;
import com.xw.common.widget.dialog.ActionSheetDialog;
import com.xw.common.widget.dialog.photoselect.versiontwo.SelectGetPhotoDialogFragment;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.AccountController;
import com.xw.merchant.controller.ShopController;
import com.xw.merchant.data.AccountData;
import com.xw.merchant.view.BaseViewFragment;

import java.util.ArrayList;
import java.util.List;

public class MyProfileFragment extends BaseViewFragment implements View.OnClickListener {
    private SettingItemView cityItem;
    private AvatarItemView avatarItem;
    private SettingItemView nicknameItem;
    private SettingItemView genderItem;
    private SettingItemView preferenceItem;//偏好
    private SelectGetPhotoDialogFragment photoDialog;
    private DialogItem selectedGender;
    /**
     * Every picked avatar is appended here, and the same list backs uploadCallback.
     */
    private final List<ImgUploadItemImpl> uploadItems = new ArrayList<ImgUploadItemImpl>();

    /**
     * 0 means unset, and refreshProfile then loads the account's city. The field holds the pending
     * choice while a Set_City request runs and is reset to the account's value on failure.
     */
    public int cityId = 0;


    /**
     * 上传文件
     */
    private final ImgUploadRunnable uploadCallback = new ImgUploadRunnable(uploadItems) {

        // Logs each uploaded URL and shows a toast once the whole list is reported done.
        @Override
        public void onAllUploaded(List<ImgUploadItemImpl> uploadItems) {

            for (ImgUploadItemImpl item : uploadItems) {
                Logger.error("========" + item.getUrl());
            }
            ViewConfig.getInstance().showToast("修改头像");

        }
    };

    @Override
    protected void onRegisterControllerActions() {
        // Both actions are registered with the account controller so their results reach the
        // callbacks below.
        registerControllerAction(AccountController.getInstance(), ActionCode.User_UpdateProfile,ActionCode.Set_City);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controllerAction,
                                          ActionType actionType, ResponseData responseData,
                                          Bundle requestExtension) {
        if (ActionCode.User_UpdateProfile.matches(actionType)) {
            showToast(R.string.xw_modify_success);
            // Rebuilds the rows from the current account after the update succeeds.
            refreshProfile();
        }
        if (ActionCode.Set_City.matches(actionType)) {
            refreshProfile();

            // The account's city is updated only on success; the row already shows cityId because
            // refreshProfile reads the field, not the account.
            AccountController.getInstance().getCurrentAccount().setCityId(cityId);
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controllerAction,
                                       ActionType actionType, ErrorInfo errorInfo,
                                       Bundle requestExtension) {
        if (ActionCode.User_UpdateProfile.matches(actionType)) {
            showToast(errorInfo);
            // Redraws the rows from the current account, replacing the gender the dialog listener
            // displayed before the request.
            refreshProfile();
        }
        if (ActionCode.Set_City.matches(actionType)) {
            showToast(errorInfo);
            // Restores the account's city: a failed change from 12 to 30 puts cityId back to 12,
            // so the same choice can be sent again.
            cityId = AccountController.getInstance().getCurrentAccount().getCityId();
        }
    }

    @Override
    public void onViewCreatedComplete(View viewRoot, Bundle savedInstanceState,
                                      Object statusExtension) {
        showNormalView();
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar2 = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar2.setTitle(R.string.xw_my_profile);
        return titleBar2;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater,
                                    ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_my_profile, null);
        bindViews(view);
        refreshProfile();
        setClickListeners();
        return view;
    }

    private void bindViews(View view) {
        avatarItem = (AvatarItemView) view.findViewById(R.id.xw_avatar);
        nicknameItem = (SettingItemView) view.findViewById(R.id.xw_nickname);
        genderItem = (SettingItemView) view.findViewById(R.id.xw_gender);
        preferenceItem = (SettingItemView) view.findViewById(R.id.xw_preference);
        // The preference row is hidden, and although it still gets a click listener, onClick has
        // no branch for it.
        preferenceItem.setVisibility(View.GONE);
        cityItem = (SettingItemView) view.findViewById(R.id.xw_change_city);
    }

    private void setClickListeners() {
        avatarItem.setOnClickListener(this);
        nicknameItem.setOnClickListener(this);
        genderItem.setOnClickListener(this);
        preferenceItem.setOnClickListener(this);
        cityItem.setOnClickListener(this);
    }

    private void refreshProfile() {
        AccountData userData = AccountController.getInstance().getCurrentAccount();
        // Only a refresh with an unset city reads it from the account; later calls keep the
        // selected or restored value.
        if(0 == cityId){
            cityId = AccountController.getInstance().getCurrentAccount().getCityId();
        }
        // Looked up outside the account null check, because the city row is filled in either case.
        DistrictCollections dc = ComponentFactory.getInstance().getDistrictManager().getDistrictCollections(cityId);
        if (userData != null) {
            String nickname = userData.getNickname();
            TextView textView = nicknameItem.getSecondaryEndPart();
            if (textView.getVisibility() != View.VISIBLE) {
                textView = genderItem.getEndPart();
            }
            // An empty or null nickname shows a placeholder string.
            textView.setText(TextUtils.isEmpty(nickname) ? getString(R.string.xw_nickname_unknown)
                    : nickname);

            // selectedGender is recreated on every refresh, and it is the object the gender dialog
            // listener changes in place.
            selectedGender = new DialogItem(Gender.getName(getActivity(), userData.getGender()),
                    userData.getGender());
            showGender(Gender.fromValue(userData.getGender()));

            // 头像
            ImageConfig.getInstance().displayImage(avatarItem.getImageView(), userData.getAvatarUrl(),
                    R.drawable.xwm_ic_avatar_default96);

        }
        // 城市
        showCityName(dc.getCity().getName());
    }

    private void showGender(Gender gender) {
        TextView textView;
        textView = genderItem.getSecondaryEndPart();
        // Writes to whichever end text the row shows: the secondary one if visible, otherwise the
        // plain end part.
        if (textView.getVisibility() != View.VISIBLE)
            textView = genderItem.getEndPart();
        textView.setText(Gender.getName(getActivity(), gender.getValue()));
    }

    private void showCityName(String cityName) {
        TextView textView;
        textView = cityItem.getSecondaryEndPart();
        textView.setText(cityName);
    }

    @Override
    public boolean onBackPressed() {
        // Returns RESULT_PROFILE_CLOSED with an empty intent, and returning true reports the back
        // press as handled.
        getActivity().setResult(ExtraKeys.RESULT_PROFILE_CLOSED, new Intent());
        getActivity().finish();
        return true;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();

        // Avatar and nickname rows are matched by id, the gender and city rows by reference.
        if (id == R.id.xw_avatar) {

                // The photo dialog and its listener are built once and reused for later taps.
                if (photoDialog == null) {
                    photoDialog = new SelectGetPhotoDialogFragment();
                    photoDialog.setListener(new SelectGetPhotoDialogFragment.OnPhotoSelectedListener() {
                        @Override
                        public void onPhotoSelected(List<String> paths) {

                            // Only the first selected path is uploaded; an empty selection does
                            // nothing.
                            if (paths.size() > 0) {
                                ImgUploadItemImpl item = new ImgUploadItemImpl(uploadCallback);
                                item.setFilePath(paths.get(0));
                                // Each item starts as Waiting, is tracked in uploadItems and
                                // reports to uploadCallback.
                                item.setStatus(UploadItem.UploadState.Waiting);
                                uploadItems.add(item);

                                ComponentFactory.getInstance().getUploader().upload(item,
                                        new Uploader.UploadListener() {

                                            @Override
                                            public void onSuccess(Object result) {
                                                ImgUploadItemImpl resultItem = (ImgUploadItemImpl) result;
                                                try {
                                                    // The uploaded file id becomes the avatar id. Any
                                                    // exception here, such as one from converting the
                                                    // id, is printed, and no profile update is sent.
                                                    Integer headId = new Integer(resultItem.getFileId());
                                                    // Only the avatar id and URL are given; the other
                                                    // two arguments are null.
                                                    AccountController.getInstance().updateProfile(null, null, headId, resultItem.getUrl());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onFailure(Object result) {
                                                ViewConfig.getInstance().showToast("上传头像不成功");
                                            }

                                            @Override
                                            public void onAllUploaded(
                                                    List<ImgUploadItemImpl> uploadItems) {
                                            }

                                            @Override
                                            public void onStart(Object item) {
                                                ViewConfig.getInstance().showToast("正在上传头像，请稍后...");
                                            }

                                            @Override
                                            public void onFinished() {
                                            }
                                        });
                            }
                        }
                    });
                }

                photoDialog.showDialog(getFragmentManager(), true);

        } else if (id == R.id.xw_nickname) {
                // The nickname screen's result returns through onActivityResult with this request
                // code.
                AccountController.getInstance().startModifyNickname(this,
                        RequestCode.MODIFY_PROFILE);
        } else if (v == genderItem) {
                // The options are built once, with the selection as it was at first creation;
                // later openings pass the current selectedGender to mark the choice.
                if (genderDialog == null) {
                    genderDialog = ComponentFactory.getInstance().getDialogFactory().createListDialog(getActivity(), false, false);
                    genderDialog.setOnItemSelectedListener(genderDialogListener);
                    genderDialog.setItems(buildGenderOptions());
                }
                genderDialog.showWithSelected(selectedGender);
        } else if (v == cityItem) {
                // The chosen city returns through onActivityResult under SELECT_CITY.
                ShopController.getInstance().selectCity(this, RequestCode.SELECT_CITY);
        }
    }

    private ActionSheetDialog genderDialog;
    private ActionSheetListener genderDialogListener = new ActionSheetListener() {

        @Override
        public void onItemSelected(DialogInterface dialog, int which, long id,
                                   final DialogItem item) {
            // Copies into the existing selectedGender rather than replacing it, so the next
            // showWithSelected marks this choice.
            selectedGender.name = item.name;
            selectedGender.tag = item.tag;

            // The tag holds the Gender value set in buildGenderOptions.
            int tag = ((Integer) item.tag).intValue();

            Gender gender = Gender.fromValue(tag);
            showGender(gender);

            // The row shows the new gender before the request returns, and only the gender
            // argument is sent.
            AccountController.getInstance().updateProfile(null, gender, null, null);
        }
    };

    /**
     * Builds the two fixed options, male then female, each tagged with its Gender value.
     */
    private List<DialogItem> buildGenderOptions() {
        List<DialogItem> items = new ArrayList<DialogItem>();
        items.add(new DialogItem(getActivity().getString(Gender.Male.getNameRes()), Gender.Male
                .equals(selectedGender), Gender.Male.getValue()));
        items.add(new DialogItem(getActivity().getString(Gender.Female.getNameRes()), Gender.Female
                .equals(selectedGender), Gender.Female.getValue()));
        return items;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RequestCode.MODIFY_PROFILE) {
            // 基本信息修改结果返回
            refreshProfile();
        } else if (RequestCode.SELECT_CITY == requestCode && RequestCode.CITY_SELECTED == resultCode) {
            // 区域列表
            int newcityId = data.getIntExtra("city_id", 0);

            // Picking the current city again sends nothing. A new id is stored in cityId before
            // the request, so the success path can save it to the account and the failure path can
            // revert it.
            if(newcityId !=cityId) {
                cityId = newcityId;
                data.getStringExtra("city_name");
                AccountController.getInstance().requestSetCity(cityId);
            }
        }
    }
}
