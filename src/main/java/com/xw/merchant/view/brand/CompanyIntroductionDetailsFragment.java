/*
 * Shows a company's details: name, address, website, introduction text and two certificate photos,
 * all passed in through the activity parameter bundle. onCreateTitleBar clears the fields, copies
 * the bundle values into them and puts the brand name in the title. onCreateContentView inflates
 * the layout and binds the annotated views. onViewCreatedComplete then calls fillViews, which
 * hides each section whose value is empty and fills in the rest. fillViews only reads the fields
 * set in onCreateTitleBar, so values that were never read stay null and their sections are hidden.
 */
package com.xw.merchant.view.brand;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.bean.PhotoInfo;
import com.xw.common.widget.text.AlignTextView;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.view.BaseViewFragment;

/**
 * 公司介绍 详情
 */
public class CompanyIntroductionDetailsFragment extends BaseViewFragment implements
        View.OnClickListener {

    /**
     * brandName only supplies the title bar text; each of the other string fields drives exactly
     * one section in fillViews.
     */
    private String brandName ;
    private String companyName ;
    private String address;
    private String website;// 网址
    private String introduction;// 公司介绍

    /**
     * A null photo, or one whose URL is null or empty, hides that photo's image block and its
     * title row.
     */
    private PhotoInfo licensePhoto;// 营业执照
    private PhotoInfo permitPhoto;// 许可证

    /**
     * Each section pairs a container that fillViews shows or hides with a text view that it fills
     * only when the section is visible.
     */
    @ViewInject(R.id.ll_name)
    private LinearLayout nameLayout;
    @ViewInject(R.id.tv_company_name)
    private TextView companyNameView;

    @ViewInject(R.id.ll_address)
    private LinearLayout addressLayout;
    @ViewInject(R.id.tv_company_address)
    private TextView addressView;

    @ViewInject(R.id.ll_website)
    private LinearLayout websiteLayout;
    @ViewInject(R.id.tv_company_website)
    private TextView websiteView;
    /**
     * The introduction has a separate title row, which fillViews hides or shows together with
     * descView.
     */
    @ViewInject(R.id.ll_company_desc_title)
    private LinearLayout descTitleLayout;
    @ViewInject(R.id.tv_company_desc)
    private AlignTextView descView;


    /**
     * Each photo has an image container and a separate title row, which are always toggled
     * together.
     */
    @ViewInject(R.id.rl_business_license)
    private RelativeLayout businessLicenseLayout;
    @ViewInject(R.id.ll_business_license_title)
    private LinearLayout businessLicenseTitleLayout;

    @ViewInject(R.id.rl_license)
    private RelativeLayout licenseLayout;
    @ViewInject(R.id.ll_license_title)
    private LinearLayout licenseTitleLayout;

    @ViewInject(R.id.iv_business_lisence)
    private ImageView businessLicenseImage;
    @ViewInject(R.id.iv_license)
    private ImageView licenseImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.xwm_frag_company_introduction_detail, null);
        // Injection must come before fillViews, which dereferences every injected view without a
        // null check.
        injectViews(view);
        initContent();
        initListeners();
        return view;
    }

    private void injectViews(View view) {
        com.lidroid.xutils.ViewUtils.inject(this, view);
    }

    private void initContent() {

    }

    private void initListeners() {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        // Resetting first means a null bundle leaves empty strings and null photos rather than
        // values from an earlier call. When the bundle exists but lacks a key, getString returns
        // null, which fillViews also treats as empty.
        resetFields();
        Bundle pramBundle = getActivityParamBundle();
        if (null != pramBundle) {
            // The bundle keys differ from the field names: "company" fills companyName,
            // "companyIntroduction" fills introduction, "license" fills licensePhoto and "permit"
            // fills permitPhoto, so callers must use these exact keys.
            brandName = pramBundle.getString("brandName");
            companyName = pramBundle.getString("company");
            address = pramBundle.getString("address");
            website = pramBundle.getString("website");
            introduction = pramBundle.getString("companyIntroduction");
            licensePhoto = pramBundle.getParcelable("license");
            permitPhoto = pramBundle.getParcelable("permit");
        }
        TitleBar2 titleBar2 = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar2.setTitle(brandName);
        return titleBar2;
    }

    private void resetFields() {
        brandName    = "";
        companyName  = "";
        address      = "";
        website      = "";
        introduction = "";
        licensePhoto = null;
        permitPhoto  = null;
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState,
            Object statusData) {
        fillViews();
    }

    private void fillViews() {
        // TextUtils.isEmpty is true for both null and "", so either value hides the row. For
        // example, an address of "" sets addressLayout to GONE and leaves addressView untouched.
        if (TextUtils.isEmpty(companyName)) {
            nameLayout.setVisibility(View.GONE);
        } else {
            nameLayout.setVisibility(View.VISIBLE);
            companyNameView.setText(companyName);
        }
        if (TextUtils.isEmpty(address)) {
            addressLayout.setVisibility(View.GONE);
        } else {
            addressLayout.setVisibility(View.VISIBLE);
            addressView.setText(address);
        }
        if (TextUtils.isEmpty(website)) {
            websiteLayout.setVisibility(View.GONE);
        } else {
            websiteLayout.setVisibility(View.VISIBLE);
            websiteView.setText(website);
        }
        if (TextUtils.isEmpty(introduction)) {
            descTitleLayout.setVisibility(View.GONE);
            descView.setVisibility(View.GONE);
        } else {
            descTitleLayout.setVisibility(View.VISIBLE);
            descView.setVisibility(View.VISIBLE);
            descView.setText(introduction);
        }

        // The null check comes first and short-circuits, so getUrl is never called on a null
        // photo.
        if (null == licensePhoto || TextUtils.isEmpty(licensePhoto.getUrl())) {
            businessLicenseLayout.setVisibility(View.GONE);
            businessLicenseTitleLayout.setVisibility(View.GONE);
        } else {
            businessLicenseLayout.setVisibility(View.VISIBLE);
            businessLicenseTitleLayout.setVisibility(View.VISIBLE);
            PhotoInfo photoInfo = licensePhoto;
            // This branch is reached only with a non-empty URL, which is passed to the shared
            // image loader together with the default list drawable resource.
            ComponentFactory.getInstance().getImageLoader().displayImage(businessLicenseImage, photoInfo.getUrl() == null ? "" : photoInfo.getUrl(), R.drawable.xwm_ic_example_list_default);
        }

        if (null == permitPhoto || TextUtils.isEmpty(permitPhoto.getUrl())) {
            licenseLayout.setVisibility(View.GONE);
            licenseTitleLayout.setVisibility(View.GONE);
        } else {
            licenseLayout.setVisibility(View.VISIBLE);
            licenseTitleLayout.setVisibility(View.VISIBLE);
            PhotoInfo photoInfo = permitPhoto;
            ComponentFactory.getInstance().getImageLoader().displayImage(licenseImage, photoInfo.getUrl() == null ? "" : photoInfo.getUrl(), R.drawable.xwm_ic_example_list_default);
        }

        // Runs after every section has been set up, as the other fragments here do once their
        // views are populated.
        showNormalView();
    }

    @Override
    protected void onRegisterControllerActions() {

    }

    @Override
    public void updateViewWithSuccessData(ControllerAction action,ActionType actionType, ResponseData responseData, Bundle reserved) {

    }

    @Override
    public void updateViewWithFailData(ControllerAction action,ActionType actionType, ErrorInfo error, Bundle reserved) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
