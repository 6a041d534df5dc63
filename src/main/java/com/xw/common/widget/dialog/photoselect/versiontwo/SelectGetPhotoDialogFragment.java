/*
 * Offers a choice between taking a photo with the camera and picking from the gallery, then hands
 * the chosen file paths to an OnPhotoSelectedListener and closes. The customer and merchant app
 * types get different layouts and adapters, but both route taps through itemClickListener.
 * Position 0 creates a timestamped file and launches the capture intent, whose result comes back
 * in onActivityResult. Position 1 runs ImagePicker, whose result comes back in pickListener. Both
 * paths either crop the first image through ImageCropper and cropListener, or go straight to
 * deliverResult. The options and the pending capture file are saved in onSaveInstanceState so that
 * a capture result still resolves after the fragment is recreated.
 */
package com.xw.common.widget.dialog.photoselect.versiontwo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.xw.common.adapter.BaseListAdapter;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.util.Logger;
import com.xw.base.util.FileUtils;
import com.xw.common.R;
import com.xw.common.config.AppConfig;
import com.xw.common.constant.MerchantType;
import com.xw.common.config.SettingsHolder;
import com.xw.common.widget.DialogItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 获取图片对话框
 */
public class SelectGetPhotoDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Labels for the customer layout's list, loaded in onCreate from R.array.select_photo;
     * StringItemAdapter uses its length as the row count.
     */
    private String[] selectItems;
    private ListView listView;
    private Activity activity = null;
    /********************* 相机拍照 **********************/
    private File imageFile;
    /**
     * Request code of the camera intent; onActivityResult ignores results that carry any other
     * code.
     */
    private final int requestCode = 1002;
    private Uri imageUri;
    private ImagePicker imagePicker;
    private ImageCropper imageCropper;
    /**
     * Most images the gallery picker may return; the show methods set it before the dialog is
     * added, and it defaults to 1.
     */
    private int selectMax = 1;
    /**
     * When true, the first chosen or captured image goes through ImageCropper before delivery.
     */
    private boolean tailor;
    private OnPhotoSelectedListener listener;
    private LinearLayout titleLayout;
    private TextView titleView;
    private TextView cancelView;

    /**
     * Persists the pick options and the pending capture target so that a result arriving after the
     * fragment is recreated while the camera is open still finds its file; the keys must match the
     * ones read in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("KEY_SELECT_MAX", selectMax);
        outState.putBoolean("KEY_IS_TAILOR", tailor);
        outState.putParcelable("KEY_IMAGE_FILE_URI", imageUri);
        outState.putSerializable("KEY_FILE", imageFile);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        selectItems = getResources().getStringArray(R.array.select_photo);
        // Restores only on recreation; on a fresh show the values set by showDialogWithOptions
        // stay in place.
        if(savedInstanceState != null){
            selectMax = savedInstanceState.getInt("KEY_SELECT_MAX", selectMax);
            tailor = savedInstanceState.getBoolean("KEY_IS_TAILOR", tailor);
            imageUri = (Uri) savedInstanceState.getParcelable("KEY_IMAGE_FILE_URI");
            imageFile = (File) savedInstanceState.getSerializable("KEY_FILE");
		}
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = null;
        // Customer and merchant builds inflate different layouts with different list ids, and
        // setupViews repeats the same branch to look them up.
        if(MerchantType.XwCustomer.equals(AppConfig.appType)){
            rootView = inflater.inflate(R.layout.xw_select_business_type_dialog, container);
        }else if(MerchantType.XwMerchant.equals(AppConfig.appType)){
            rootView = inflater.inflate(R.layout.xw_dlg_bottom_select, container);
        }
        setupViews(rootView);
        return rootView;
	}

    private void setupViews(View rootView) {
        if(MerchantType.XwCustomer.equals(AppConfig.appType)){
            listView = (ListView) rootView.findViewById(R.id.m_listView);
            listView.setAdapter(new StringItemAdapter(activity));
        }else if(MerchantType.XwMerchant.equals(AppConfig.appType)){
            listView = (ListView) rootView.findViewById(R.id.xw_listview);
            titleLayout = (LinearLayout) rootView.findViewById(R.id.ll_title);
            titleView = (TextView) rootView.findViewById(R.id.tv_title);
            cancelView = (TextView) rootView.findViewById(R.id.tv_cancel);
            // The merchant variant hides the title row and turns the window into a full-width
            // sheet pinned to the bottom, with zero decor padding and a slide animation.
            titleLayout.setVisibility(View.GONE);
            Window window = getDialog().getWindow();
            window.getDecorView().setPadding(0,0,0,0);
            window.setWindowAnimations(R.style.bottomDialogWindowAnim);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
            DialogItemAdapter diagItemAdapter = new DialogItemAdapter(activity);
            listView.setAdapter(diagItemAdapter);
            // Rows are added camera first, then album, because itemClickListener maps position 0
            // to capture and position 1 to the picker.
            List<DialogItem> dialogItems = new ArrayList<DialogItem>();
            DialogItem item = new DialogItem("相机", 0);
            dialogItems.add(item);
            DialogItem item2 = new DialogItem("从手机相册选址", 1);
            dialogItems.add(item2);
            diagItemAdapter.setData(dialogItems);
            diagItemAdapter.notifyDataSetChanged();
            cancelView.setOnClickListener(this);
        }
        // Both layouts share one click handler, so the customer string array must follow the same
        // camera-then-album order.
        listView.setOnItemClickListener(itemClickListener);
    }

    /**
     * Shows the dialog with the default tag and a single-image limit.
     */
    public void showDialog(FragmentManager fm, boolean isTailor) {
        showDialogWithOptions(fm, "SelectGetPhotoDialogFragment", 1, isTailor);
    }

    /** 显示控件
     * @param fm FragmentManager
     * @param selectMax 图片选择器最多选择张数
     * @param tag 标记FragmentManager中的tag
     */
    public void showDialogWithTag(FragmentManager fm, int selectMax, String tag) {
        // A null tag falls back to the default tag; this entry point never crops.
        String dialogTag = tag == null ? "SelectGetPhotoDialogFragment" : tag;
        showDialogWithOptions(fm, dialogTag, selectMax, false);
    }

    /** 显示控件
     * @param fm FragmentManager
     * @param tag 标记FragmentManager中的tag
     * @param selectMax 图片选择器最多选择张数
     * @param isTailor 相机拍照后是否需要裁剪
     */
    public void showDialogWithOptions(FragmentManager fm, String tag, int selectMax, boolean isTailor) {
        // The options are stored before show so that they are already set when onCreate and the
        // click handlers run.
        this.selectMax = selectMax;
        this.tailor = isTailor;
        super.show(fm, tag);
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0: {
                    // Position 0 launches the camera and position 1 the gallery picker; any other
                    // position does nothing.
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // create a file to save the image
                    File outFile = createImageFile();
                    // With no usable storage nothing is launched and the dialog stays open.
                    if (outFile == null) {
                        break;
                    }
                    imageUri = Uri.fromFile(outFile);
                    // EXTRA_OUTPUT makes the camera write the full image to imageFile, so
                    // onActivityResult reads that file and not the returned intent.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    // start the image capture Intent
                    startActivityForResult(intent, requestCode);
                }
                break;
                case 1: {
                    // A new picker is created for each click, reporting to pickListener; selectMax
                    // caps how many paths it returns.
                    imagePicker = new ImagePicker(activity);
                    imagePicker.setPickListener(pickListener);
                    imagePicker.pick(selectMax);
                }
                break;
                default:
                    break;
            }
        }
    };

    private File createImageFile() {
        // Returns null when storage is unavailable, and the caller then skips the capture.
        if (!FileUtils.isStorageAvailable()) {
            Logger.error("getOutFile>>>invalid path,return null");
            return null;
        }
        // create a File object for the parent directory
        new DateFormat();

        // The name carries a timestamp to the second and the file sits under
        // SettingsHolder.photoDir; the result is also kept in imageFile for onActivityResult.
        String timeStamp = (String) DateFormat.format("yyyyMMddhhmmss", Calendar.getInstance(Locale.CHINA));
        String fileName = "PHOTO_" + timeStamp + ".jpg";
        File mediaStorageDir = new File(SettingsHolder.photoDir);
        // create the directory if it doesn't exist
        mediaStorageDir.mkdirs();
        // create a media file name
        imageFile = new File(mediaStorageDir, fileName);

        return imageFile;
    }

    @Override
    public void onClick(View view) {
        // Only the merchant layout's cancel text is registered with this listener.
        if (view == cancelView) {
            dismiss();
        }
    }

    /**图片选择回调*/
    ImagePicker.PickListener pickListener = new ImagePicker.PickListener() {
        @Override
        public void onPicked(List<String> files) {
            // An empty selection is ignored and the dialog stays open; with cropping on, only the
            // first path is cropped, and the cropped file is delivered in its place.
            if(files.size() > 0){
                if(tailor){ //选择单张图片，并且tailor = true
                    imageCropper = new ImageCropper(activity);
                    imageCropper.setCropListener(cropListener);
                    imageCropper.crop(files.get(0));
                }else{
                    deliverResult(files);
                }
            }
        }
    };

    /**拍照活动返回*/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture, or a result with another request code, leaves the dialog open with
        // no callback.
        if (this.requestCode == requestCode && Activity.RESULT_OK == resultCode) {
            List<String> files = null;
            // 来自相机
            if (imageFile != null && !TextUtils.isEmpty(imageFile.getPath())) {
                // The media scanner broadcast lets the gallery index the new photo at imageUri.
                Intent mediaIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
                this.getActivity().sendBroadcast(mediaIntent);
                files = new ArrayList<String>();
                files.add(imageFile.getPath());
            }
            // Applies the same crop-or-deliver step as pickListener to the single captured path.
            if(files != null && files.size() > 0){
                if(tailor){ //选择单张图片，并且tailor = true
                    imageCropper = new ImageCropper(activity);
                    imageCropper.setCropListener(cropListener);
                    imageCropper.crop(files.get(0));
                }else{
                    deliverResult(files);
                }
            }
        }
    }

    /** 把结果交给监听器并关闭对话框*/
    private void deliverResult(List<String> files) {
        // Without a listener the paths are dropped and the dialog is not dismissed.
        if (listener != null) {
            listener.onPhotoSelected(files);
            dismiss();
        }
    }

    /**
     * 裁剪回调
     */
    private ImageCropper.CropListener cropListener = new ImageCropper.CropListener() {
        @Override
        public void onCropped(String file) {
            // Wraps the single cropped path so the listener always receives a list.
            List<String> files = new ArrayList<String>();
            files.add(file);
            deliverResult(files);
        }
    };

    /**
     * Selects an option from code, the same way a tap would. It does nothing until onCreateView
     * has built the list, and the null view is accepted because the click handler reads only the
     * position.
     */
    public void performItemClick(int position) {
        if(listView != null){
            listView.performItemClick(null, position, position);
        }
    }

    /**返回选择图片*/
    public interface OnPhotoSelectedListener {
        /**
         * The default forwards to deliverResult, so an implementer overrides either method;
         * overriding this one means deliverResult is no longer called.
         */
        default void onPhotoSelected(List<String> filePaths) {
            deliverResult(filePaths);
        }

        /** 同 onPhotoSelected，实现其中一个即可 */
        default void deliverResult(List<String> filePaths) {
        }
    }

    /** 返回选择图片接口*/
    public void setListener(OnPhotoSelectedListener listener) {
        this.listener = listener;
    }


    /**
     * Adapter for the customer layout: one text row per selectItems entry, with getItem returning
     * the position itself.
     */
    public class StringItemAdapter extends BaseAdapter {

        private final Context context;

        public StringItemAdapter(Context context) {
            super();
            this.context = context;
        }

        @Override
        public int getCount() {
            return selectItems.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A new row view stores its holder as its tag, and a reused view reads the holder back
            // from it.
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.xw_select_getphoto_item, null);
                holder.textView = (TextView) convertView.findViewById(R.id.mTV_Content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.textView.setText(selectItems[position]);
            return convertView;
        }

        class ViewHolder {
            TextView textView;
        }
    }

    /**
     * Adapter for the merchant layout's DialogItem rows, showing each item's name.
     */
    private class DialogItemAdapter extends BaseListAdapter<DialogItem> {

        public DialogItemAdapter(Context context) {
            super(context, null, R.layout.xw_dlg_select_item);
        }

        @Override
        public void bindView(ViewHolder vh, DialogItem item) {
            vh.setText(R.id.tv_content, item.name);
            // The divider under the last row is hidden; both branches set the visibility, so the
            // result never depends on the view's earlier state.
            if(vh.getPosition() == getCount() - 1){
                vh.getView(R.id.item_line).setVisibility(View.GONE);
            }else{
                vh.getView(R.id.item_line).setVisibility(View.VISIBLE);
            }
        }
    }
}
