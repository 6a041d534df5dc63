/*
 * Lets the user edit rich text with bold, a font colour picked from a popup and inserted images,
 * then hands the text and a city phone number back to the calling activity. onCreate reads the
 * starting text and phone from the activity's parameter bundle. The view is built and its
 * listeners bound, and then the text is loaded into the editor. When the editor reports a
 * successful load, the fragment either shows its normal view at once or first asks
 * BaseDataController for the city phone and waits for the reply that carries its tag. Images go
 * through the photo chooser and the shared uploader, and only a successful upload puts the image
 * into the editor.
 */
package com.xw.merchant.view.publish;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.component.upload.ImgUploadItemImpl;
import com.xw.base.component.upload.ImgUploadRunnable;
import com.xw.base.component.upload.Uploader;
import com.xw.base.component.upload.UploadItem;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.base.util.BitmapUtil;
import com.xw.base.util.DisplayUtil;
import com.xw.base.util.KeyboardUtils;
import com.xw.base.util.Logger;
import com.xw.base.util.PhoneUtil;
import com.xw.base.view.ViewConfig;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.CircleImageView;
import com.xw.common.widget.dialog.AlertDialog2;
import com.xw.common.widget.dialog.DialogButtonListener;
import com.xw.common.widget.photochooser.versionthree.SelectGetPhotoDialogFragment;
import com.xw.common.widget.richedit.RichEditText;
import com.xw.common.widget.richedit.RichEditTextListener;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.StringData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.BundleKeys;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.BaseDataController;
import com.xw.merchant.view.BaseViewFragment;

import java.util.ArrayList;
import java.util.List;

public class PublishImageTextFragment extends BaseViewFragment implements View.OnClickListener {
    /**
     * Starting rich text taken from the "key_data" entry; it stays null when no parameter bundle
     * is given and reaches the editor only after the view exists.
     */
    private String initialRichText;

    @ViewInject(R.id.edit_text_input)
    private RichEditText richEditText;// 富文本编辑器

    @ViewInject(R.id.layout_add_attachment)
    private LinearLayout attachmentLayout;
    @ViewInject(R.id.icon_insert_image)
    private ImageView insertImageView;// 插入图片

    @ViewInject(R.id.icon_text_bold)
    private CheckBox boldCheckBox;// 粗体

    @ViewInject(R.id.icon_text_color)
    private CircleImageView colorImageView;// 颜色popup

    /**
     * Created on the first insert-image click and reused after that, so its listener is attached
     * only once.
     */
    private SelectGetPhotoDialogFragment photoDialog;// 图片选择工具

    private PopupWindow colorPopupWindow;
    private ImageView saveImageView;
    private List<View> colorViews;
    private List<View> colorHintViews;
    /**
     * colorViews, colorHintViews and colorIds run in parallel: index i in each refers to the same
     * swatch, so adding or reordering an entry in one list without the others sends the wrong
     * colour to the editor.
     */
    private int[] colorIds = new int[] { R.color.color_2b98ff, R.color.color_0072ca,
            R.color.color_ff3a55, R.color.color_ffb400, R.color.color_5cab7d,
            R.color.color_1ccda6, R.color.color_424242, R.color.color_666666,
            R.color.color_888888, R.color.color_b4b4b4 };

    /**
     * Comes from the bundle or, when empty, from the city-phone request; it is returned on confirm
     * and is the number dialled from the call dialog.
     */
    private String mCityPhone;

    @ViewInject(R.id.tv_call)
    private TextView callTextView;

    /**
     * BaseDataController is shared through getInstance, so replies are matched on this value and
     * any reply whose "tag" differs is ignored.
     */
    public final String tag = "PublishImageTextFragment";

    public PublishImageTextFragment() {
        super();
        // The lists are created here so that initColorPopup can fill them during view creation.
        colorViews = new ArrayList<View>();
        colorHintViews = new ArrayList<View>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getActivityParamBundle();
        if (bundle != null) {
            initialRichText = bundle.getString("key_data");
            mCityPhone = bundle.getString(BundleKeys.CITY_PHONE);
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated without a parent; onCreateContentView returns the view so the base fragment can
        // place it.
        View view = inflater.inflate(R.layout.xwm_frag_image_text, null);
        initView(view);
        bindListeners();

        return view;
    }

    private void initView(View view) {
        // Injection must come first, because every @ViewInject field is null until then and
        // initColorPopup and bindListeners both use them.
        ViewUtils.inject(this, view);

        // The starting colour equals the color_424242 entry in colorIds, but no hint is marked, so
        // pressing save without picking a swatch keeps this colour.
        richEditText.setFontColor(getResources().getColor(R.color.color_424242));

        initColorPopup();
    }

    private void initColorPopup() {
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.xwm_layout_image_text_color_item, null);
        saveImageView = (ImageView) view.findViewById(R.id.iv_save);

        colorViews.add(view.findViewById(R.id.color1));
        colorViews.add(view.findViewById(R.id.color2));
        colorViews.add(view.findViewById(R.id.color3));
        colorViews.add(view.findViewById(R.id.color4));
        colorViews.add(view.findViewById(R.id.color5));
        colorViews.add(view.findViewById(R.id.color6));
        colorViews.add(view.findViewById(R.id.color7));
        colorViews.add(view.findViewById(R.id.color8));
        colorViews.add(view.findViewById(R.id.color9));
        colorViews.add(view.findViewById(R.id.color10));

        colorHintViews.add(view.findViewById(R.id.color1_hint));
        colorHintViews.add(view.findViewById(R.id.color2_hint));
        colorHintViews.add(view.findViewById(R.id.color3_hint));
        colorHintViews.add(view.findViewById(R.id.color4_hint));
        colorHintViews.add(view.findViewById(R.id.color5_hint));
        colorHintViews.add(view.findViewById(R.id.color6_hint));
        colorHintViews.add(view.findViewById(R.id.color7_hint));
        colorHintViews.add(view.findViewById(R.id.color8_hint));
        colorHintViews.add(view.findViewById(R.id.color9_hint));
        colorHintViews.add(view.findViewById(R.id.color10_hint));

        // Every hint is hidden so that no swatch starts out selected.
        for (int i = 0; i < colorHintViews.size(); i++) {
            colorHintViews.get(i).setVisibility(View.GONE);
        }

        colorPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        colorPopupWindow.setContentView(view);
        // The background drawable, together with focusable and outside-touchable, lets a touch
        // outside the popup close it.
        colorPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        colorPopupWindow.setAnimationStyle(R.style.AnimationFade);
        colorPopupWindow.setFocusable(true);
        colorPopupWindow.setOutsideTouchable(true);
        colorPopupWindow.setTouchable(true);
        colorPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Fixed height of 102dp, converted to pixels for the current screen density.
        colorPopupWindow.setHeight(DisplayUtil.dpToPx(102.0F));

    }

    /**
     * Has to run after initView, since saveImageView is assigned only in initColorPopup and would
     * otherwise be null here.
     */
    private void bindListeners() {
        callTextView.setOnClickListener(this);
        insertImageView.setOnClickListener(this);
        colorImageView.setOnClickListener(this);
        saveImageView.setOnClickListener(this);
        richEditText.setRichEditTextListener(richEditListener);

        for (int i = 0; i < colorViews.size(); i++) {
            colorViews.get(i).setOnClickListener(colorItemClickListener);
        }

        boldCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                richEditText.setBold(isChecked);
            }
        });
    }

    private View.OnClickListener colorItemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            for (int i = 0; i < colorHintViews.size(); i++) {
                colorHintViews.get(i).setVisibility(View.GONE);
            }
            // Keeps a single selection by hiding all hints and then showing the one at the clicked
            // swatch's index; indexOf finds it because only views in colorViews get this listener.
            colorHintViews.get(colorViews.indexOf(v)).setVisibility(View.VISIBLE);

        }
    };

    private RichEditTextListener richEditListener = new RichEditTextListener() {

        @Override
        public void onLoadProgress(int code, int index) {

        }

        @Override
        public void onLoadSuccess() {
            // With a phone already known, the screen is shown at once; otherwise it waits for the
            // tagged city-phone reply, which arrives in updateViewWithSuccessData or
            // updateViewWithFailData.
            if (TextUtils.isEmpty(mCityPhone)) {
                BaseDataController.getInstance().requestCityPhone(4403, tag);
            } else {
                showNormalView();
            }
        }

        @Override
        public void onLoadFailed() {
            // A failed editor load shows the error view with a fixed message and never requests
            // the phone.
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setMessage("加载失败");
            showErrorView(errorInfo);
        }
    };

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.setTitle(R.string.xwm_publish_image_text_details);
        // The right button is the confirm action handled in onTitleBarNavigationButtonClick, and
        // the left close icon is left to the base class.
        titleBar.rightButton = new TitleBarButton(TitleBarButton.RIGHT);
        titleBar.rightButton.textColorRes = R.color.xw_color_red;
        titleBar.rightButton.text = getString(R.string.xwm_confirm);

        titleBar.leftButton = new TitleBarButton(TitleBarButton.LEFT_BUTTON);
        titleBar.leftButton.iconResId = R.drawable.xwm_ic_close;

        return titleBar;
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View v, int position) {
        boolean result = false;

        if (position == TitleBarButton.RIGHT) {
            Logger.error("html =" + richEditText.getRichText());
            Intent data = new Intent();
            // The result code is RequestCode.PUBLISH_IMAGE_TEXT rather than RESULT_OK, so the
            // caller must test for that value; the keyboard is hidden before the activity
            // finishes.
            data.putExtra("key_data", richEditText.getRichText());
            data.putExtra(BundleKeys.CITY_PHONE, mCityPhone);
            getActivity().setResult(RequestCode.PUBLISH_IMAGE_TEXT, data);
            KeyboardUtils.hideSoftInput(getActivity(), richEditText);
            finishActivity();
            result = true;
        } else {
            result = super.onTitleBarNavigationButtonClick(v, position);
        }

        return result;
    }

    @Override
    protected void onRegisterControllerActions() {
        // Registering this action is what routes city-phone replies to the two updateViewWith
        // callbacks below.
        registerControllerAction(BaseDataController.getInstance(), ActionCode.BaseData_GetCityPhone);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction controller, ActionType action,
            ResponseData data, Bundle bundle) {
        if (action.matches(ActionCode.BaseData_GetCityPhone)) {
            if (tag.equals(bundle.getString("tag"))) {
                // The cast assumes the city-phone reply always carries StringData.
                mCityPhone = ((StringData) data).getValue();
                showNormalView();
            }
        }
    }

    @Override
    public void updateViewWithFailData(ControllerAction controller, ActionType action,
            ErrorInfo error, Bundle bundle) {
        if (action.matches(ActionCode.BaseData_GetCityPhone)) {
            if (tag.equals(bundle.getString("tag"))) {
                showErrorView(error);
            }
        }
    }

    @Override
    public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object data) {
        // The initial text is loaded only once the views are injected, and richEditListener
        // reports how the load went.
        richEditText.setRichText(initialRichText);
    }

    @Override
    public void onClick(View v) {
        if (v == insertImageView) {
            if (photoDialog == null) {
                photoDialog = new SelectGetPhotoDialogFragment();
                photoDialog.setListener(new PhotoSelectedListener());
            }

            photoDialog.showDialog(getFragmentManager(), false);
        } else if (v == colorImageView) {
            // The colour popup opens directly under the attachment bar, with no offset.
            colorPopupWindow.showAsDropDown(attachmentLayout, 0, 0);
        } else if (v == saveImageView) {
            // Applies the colour of whichever hint is showing to both the swatch icon and the
            // editor font; when none is showing, the popup only closes.
            for (int i = 0; i < colorHintViews.size(); i++) {
                if (colorHintViews.get(i).getVisibility() == View.VISIBLE) {
                    int colorId = colorIds[i];
                    colorImageView.setImageDrawable(new ColorDrawable(getResources().getColor(
                            colorId)));
                    richEditText.setFontColor(getResources().getColor(colorId));
                }
            }
            colorPopupWindow.dismiss();
        } else if (callTextView == v) {
            final AlertDialog2 ad2 = ComponentFactory.getInstance().getDialogFactory().createAlertDialog(getActivity());
            // The message puts a fixed label in front of mCityPhone.
            String phoneNum = "易达" + mCityPhone;
            ad2.setButtonListener(dialogListener);
            ad2.setMessage(phoneNum);
            ad2.setButtons(getString(R.string.xwm_cancel), getString(R.string.xwm_consumptioncan_call));
            ad2.show();
        }
    }

    private DialogButtonListener dialogListener = new DialogButtonListener() {

        @Override
        public void onButtonClick(DialogInterface dialog, int which) {
            // Only a BUTTON_NEGATIVE press dials mCityPhone; any other button does nothing here.
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                PhoneUtil.call(getActivity(), mCityPhone);
            }
        }
    };

    // 选择图片后的监听类
    class PhotoSelectedListener implements SelectGetPhotoDialogFragment.OnPhotosSelectedListener {
        @Override
        public void onPhotosSelected(List<String> photoUrls) {
            // Only the first selected path is uploaded, and an empty list does nothing.
            if (photoUrls.size() > 0) {
                showLoadingDialog();

                // uploadCallback is attached so the item reports back through the same list that
                // uploadCallback was built with.
                ImgUploadItemImpl item = new ImgUploadItemImpl(uploadCallback);
                item.setFilePath(photoUrls.get(0));
                item.setStatus(UploadItem.UploadState.Waiting);

                // The item is added before the upload starts, so the shared list already holds it
                // when callbacks run.
                uploadedImages.add(item);

                // 上传图片
                ComponentFactory
                        .getInstance()
                        .getUploader()
                        .upload(
                                item,
                                new Uploader.UploadListener() {

                                    @Override
                                    public void onStart(Object image) {
                                        // 开始上传
                                        ViewConfig.getInstance().showToast("正在上传图片，请稍后...");
                                    }

                                    @Override
                                    public void onFailure(Object image) {
                                        // 上传失败
                                        hideLoadingDialog();
                                        // On failure the loading dialog is closed and a toast is
                                        // shown, and nothing is inserted.
                                        ViewConfig.getInstance().showToast("上传图片不成功");
                                    }

                                    @Override
                                    public void onSuccess(Object image) {
                                        // 上传成功
                                        hideLoadingDialog();
                                        // This cast assumes the uploader passes back the same
                                        // ImgUploadItemImpl that was handed to it.
                                        ImgUploadItemImpl item = (ImgUploadItemImpl) image;

                                        try {
                                            // A file id that does not parse as an integer throws
                                            // here, so the image is not inserted; every exception
                                            // in this block is only printed.
                                            new Integer(item.getFileId());
                                            item.getUrl();
                                            Bitmap m = BitmapUtil.decodeFile(item.getFilePath());
                                            // The bitmap is decoded from the local file for
                                            // display, while the uploaded URL is what the editor
                                            // records for the image.
                                            richEditText.insertImage(m, item.getUrl());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFinished() {
                                    }

                                    @Override
                                    public void onAllUploaded(List<ImgUploadItemImpl> uploadedItems) {

                                    }
                                });

            }
        }
    }

    /**
     * Shared by the upload callback and the photo listener; each selection adds one item.
     */
    private final List<ImgUploadItemImpl> uploadedImages = new ArrayList<ImgUploadItemImpl>();

    /**
     * Field initializers run in source order, so uploadedImages must stay declared above this line
     * or a null list would be passed in.
     */
    private final ImgUploadRunnable uploadCallback = new ImgUploadRunnable(uploadedImages) {

        @Override
        public void onAllUploaded(List<ImgUploadItemImpl> uploadedItems) {
            // Each URL in the finished batch is only logged.
            for (ImgUploadItemImpl uploadedItem : uploadedItems) {
                Logger.error("========" + uploadedItem.getUrl());

            }
        }
    };
}
