/*
 * Edits a shop's recruitment details as page 1 of the register-or-intention flow inherited from
 * the base fragment: a cover photo, contact name, phone, welfare tags and a shop description.
 * fillData pre-fills the form from a RecruitmentShopData, and after that user actions update the
 * public fields photoId and welfareIds and the public input widgets. The welfare dialog is created
 * lazily and re-synced from selectedWelfares each time it opens, and its listener writes the
 * choice back to that list, the ID array and the label. Pressing submit validates contact and
 * phone, then calls onLeavePage before host.submit.
 */
package com.xw.merchant.view.service.recruitmentmanage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.component.upload.ImgUploadItemImpl;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.constant.Welfare;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.util.MoneyFormatter;
import com.xw.common.widget.DialogItem;
import com.xw.common.widget.EditTextClear;
import com.xw.common.widget.LeftLabelEditText;
import com.xw.common.widget.LeftLabelTextView;
import com.xw.common.widget.dialog.MultiChoiceDialog;
import com.xw.common.widget.photochooser.versionthree.BasePhotoSelectView;
import com.xw.common.widget.photochooser.versionthree.SinglePhotoSelectView;
import com.xw.merchant.R;
import com.xw.merchant.controller.ShopController;
import com.xw.merchant.view.shop.register.BaseRegisterOrIntentionShopFragment;
import com.xw.merchant.viewdata.recruitment.RecruitmentShopData;
import com.xw.merchant.widget.ContactHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RecruitmentEditInfoFragment extends BaseRegisterOrIntentionShopFragment implements View.OnClickListener {

    @ViewInject(R.id.single_photo)
    private SinglePhotoSelectView photoSelect;

    @ViewInject(R.id.ed_contact)
    public LeftLabelEditText contactEdit;

    @ViewInject(R.id.iv_contact)
    private ImageView contactIcon;

    @ViewInject(R.id.ed_phone)
    public EditTextClear phoneEdit;

    @ViewInject(R.id.tv_welfare)
    private LeftLabelTextView welfareText;

    @ViewInject(R.id.tv_describe)
    public LeftLabelTextView describeText;

    @ViewInject(R.id.tv_submit)
    private TextView submitButton;

    // 福利选择框控制对象
    private MultiChoiceDialog welfareDialog;

    private ContactHelper contactHelper;

    /**
     * 福利标签列表
     */
    private List<Welfare> selectedWelfares = new ArrayList<Welfare>();

    /**
     * 福利ID列表
     */
    public int[] welfareIds;
    public int photoId;

    public RecruitmentEditInfoFragment() {
        pageIndex = 1;
        hintResId = R.string.xwm_service_add_recruitment_data;
    }

    public void fillData(RecruitmentShopData shopData) {
        // 回填照片数据
        if (!TextUtils.isEmpty(shopData.getPhotoUrl()) && shopData.getPhotoId() > 0) {
            photoId = shopData.getPhotoId();
            ImgUploadItemImpl img = new ImgUploadItemImpl(null);
            img.setFileId(shopData.getPhotoId() + "");
            img.setUrl(shopData.getPhotoUrl());
            photoSelect.setPhoto(img);
        }

        // 回填联系人
        contactEdit.setContentText(shopData.getContact());

        // 回填联系号码
        phoneEdit.setText(shopData.getTelephone());

        // 回填福利标签
        welfareIds = shopData.getWelfareIds();

        // This replaces the initial empty list with the list from shopData, and the welfare
        // listener later clears and refills that same list in place.
        selectedWelfares = shopData.getWelfares();

        // The dialog is prepared only when there is something to pre-check, so a record without
        // welfares leaves the dialog uncreated until the label is tapped.
        if (!(selectedWelfares == null || selectedWelfares.isEmpty())) {
            initWelfareDialog();
            welfareDialog.setSelectedItems(buildWelfareItems());
        }

        // The label text comes ready-made from shopData rather than being rebuilt from
        // selectedWelfares.
        welfareText.setContentText(shopData.getWelfareText(getActivity(), true));

        // 回填店铺描述
        describeText.setContentText(shopData.getDescription());
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.xwm_frag_service_recruitment_edit, null);
        // Injection must run first because bindListeners and setupViews use the injected fields.
        initViews(contentView);
        bindListeners();
        setupViews();
        return contentView;
    }

    private void initViews(View view) {
        ViewUtils.inject(this, view);

        contactEdit.getContentEditText().setSingleLine();
        // The 12-character cap is the same upper bound that validateInput checks for the contact
        // name.
        contactEdit.getContentEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(12) });

        contactHelper = new ContactHelper(this, phoneEdit, contactIcon);

        // The 13-character cap matches the phone length range in validateInput.
        phoneEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(13) });
        phoneEdit.setMyInputType(-1);
    }

    private void bindListeners() {
        welfareText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        describeText.setOnClickListener(this);
    }

    private void setupViews() {

        describeText.setGotoArrowVisivility(true);
        describeText.setGotoArrowIcon(R.drawable.xwm_ic_arrow_right_gray_middle);
        welfareText.setGotoArrowVisivility(true);
        welfareText.setGotoArrowIcon(R.drawable.xwm_ic_arrow_right_gray_middle);

        photoSelect.setSinglePhotoCallback(new BasePhotoSelectView.PhotoSelectCallback() {
            @Override
            public void onPhotoDeleted(ImgUploadItemImpl img) {
                // Zero marks "no photo", the same test fillData uses when it restores a photo only
                // for IDs above 0.
                photoId = 0;
            }

            @Override
            public void onPhotoCleared() {

            }

            @Override
            public void onPhotoUploaded(ImgUploadItemImpl img) {
                // The upload item holds the file ID as a string, so it is parsed back into the int
                // field.
                photoId = Integer.parseInt(img.getFileId());
            }
        });
    }

    @Override
    public void onEnterPage() {
        super.onEnterPage();
        // This page moves on through its own submit button, handled in onClick, so the shared next
        // button is cleared when the page is entered.
        clearNextButton();
    }

    @Override
    public void onClick(View view) {
    	if(view.getId() == R.id.tv_submit) {
            if (validateInput()) {
                // onLeavePage runs before submit so the page can finish leaving before the flow
                // moves on.
                onLeavePage();
                host.submit();
            }
        } else if (view.getId() == R.id.tv_describe) {
    		// The current text is passed in for editing; onActivityResult reads the edited text
    		// from the "desc" extra when the request code is REQUEST_CODE_EDIT_DESC.
    		ShopController.getInstance().gotoEditText(this, describeText.getContent().toString(), "店铺介绍", "请填写店铺的详细介绍", 300, true);
    	} else if (view.getId() == R.id.tv_welfare) {
    	    // Pre-checked items are rebuilt from selectedWelfares before every show, so the dialog
    	    // always opens with the last confirmed selection.
    	    initWelfareDialog();
    	    welfareDialog.setSelectedItems(buildWelfareItems());
    	    welfareDialog.show();
    	}
    }
    
    /**
     * 初始化福利标签对话框
     */
    private void initWelfareDialog(){
    	// The dialog is built once. Its item list holds every Welfare value except Unknown, each
    	// unchecked and tagged with its enum so the listener can read it back.
    	if (welfareDialog == null){
    		welfareDialog = ComponentFactory.getInstance().getDialogFactory().createMultiChoiceDialog(getActivity());
            welfareDialog.setOnSelectListener(welfareSelectListener);
            welfareDialog.setDialogId(298);
    		ArrayList<DialogItem> items = new ArrayList<DialogItem>();
            for (Welfare w : Welfare.values()) {
                if (!w.equals(Welfare.Unknown)) {
                    items.add(new DialogItem(Welfare.getName(getActivity(), w.getValue()), false, w));
                }
            }
            welfareDialog.setItems(items);
    	}
    }
    
    /**
     * 显示已选择的条目
     */
    private ArrayList<DialogItem> buildWelfareItems() {
        // Produces checked items only for the welfares already chosen; these are passed to
        // setSelectedItems as the preselection.
        ArrayList<DialogItem> result = new ArrayList<DialogItem>();
        for (Welfare welfare : selectedWelfares) {
            result.add(new DialogItem(Welfare.getName(getActivity(), welfare.getValue()), true, welfare));
        }
        return result;
    }

    private MultiChoiceDialog.OnSelectListener welfareSelectListener = new MultiChoiceDialog.OnSelectListener() {

        @Override
        public void onSelected(List<DialogItem> selectedItems) {
            // The list is cleared and refilled in place, so its order follows the dialog's
            // selected items.
            selectedWelfares.clear();
            for (DialogItem item : selectedItems) {
                selectedWelfares.add((Welfare) item.tag);
            }
            // 显示福利字符串
            StringBuilder sb = new StringBuilder();
            // 福利ID数组
            int[] ids = new int[selectedWelfares.size()];
            if (selectedWelfares != null) {
                int len = selectedWelfares.size();
                for (int i = 0; i < len; i++) {
                    ids[i] = selectedWelfares.get(i).getValue();
                    sb.append(getString(selectedWelfares.get(i).getNameRes())).append("  ");
                }
            }
            // Each name is followed by two spaces, and trim drops the trailing pair. For example,
            // tags A and B build "A  B  ", which becomes "A  B".
            String welfareStr = sb.toString().trim();

            welfareText.setContentText(welfareStr);
            // welfareIds is replaced with a new array in the same order as selectedWelfares; an
            // empty selection gives a zero-length array.
            welfareIds = ids;
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the contact helper first, and the description check runs afterwards
        // regardless.
        if (contactHelper != null) {
            contactHelper.onActivityResult(requestCode, resultCode, data);
        }
        if (ExtraKeys.REQUEST_CODE_EDIT_DESC == requestCode) {
            if(resultCode == Activity.RESULT_OK){
                if(data != null){
                    String resultStr = data.getStringExtra("desc");
                    describeText.setContentText(resultStr);
                }
            }
        }
    }

    private boolean validateInput() {

        // A LinkedHashMap keeps insertion order, so the contact is checked before the phone and
        // only the first failure's message is shown.
        Map<String, Boolean> validateBoolMap = new LinkedHashMap<String, Boolean>();
        // The contact is trimmed before the length check, so whitespace alone fails; the phone
        // below is checked untrimmed.
        validateBoolMap.put("请填写招聘负责人", MoneyFormatter.isLengthInRange(contactEdit.getContent().trim(), 1, 12));
        // A minimum of 1 rejects an empty phone; length above 13 also fails.
        validateBoolMap.put("请填写联系电话", MoneyFormatter.isLengthInRange(phoneEdit.getText().toString(), 1, 13));

        for (Map.Entry<String, Boolean> entry : validateBoolMap.entrySet()) {
            if (!entry.getValue()) {
                host.showToast(entry.getKey());
                return false;
            }
        }

        return true;
    }

}
