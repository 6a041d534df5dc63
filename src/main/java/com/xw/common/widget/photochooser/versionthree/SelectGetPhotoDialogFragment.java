/*
 * Shows a bottom-anchored list dialog built from the xw_select_photo string array. Tapping row 0
 * starts the camera, which writes into a newly created image file; tapping row 1 starts a
 * GalleryPhotoChooser limited to maxSelect. Both paths end the same way: when tailor is set, the
 * first path goes to CropChooser and the cropped path is delivered; otherwise the path list goes
 * straight to deliverResult. deliverResult passes the list to the registered
 * OnPhotosSelectedListener and dismisses the dialog. maxSelect and tailor come from the show
 * methods. They and the capture file and Uri survive instance-state saving, so a camera result can
 * still be matched after the fragment is recreated.
 */
package com.xw.common.widget.photochooser.versionthree;

import android.app.Activity;
import android.app.Dialog;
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
import android.widget.ListView;
import android.widget.TextView;

import com.xw.base.util.Logger;
import com.xw.base.util.FileUtils;
import com.xw.common.R;
import com.xw.common.config.SettingsHolder;
import com.xw.common.widget.photochooser.versiontwo.CropChooser;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 通过相机或者图库获取图片 V3
 * 包括执行选中照片后的 一些简单操作
 */
public class SelectGetPhotoDialogFragment extends DialogFragment {
    /**
     * Captured in onCreate and reused as the Context for the adapter, the gallery chooser and the
     * cropper.
     */
    private Activity activity = null;
    /**
     * Row labels loaded in onCreate; the array length sets the row count, and row order must match
     * the switch in itemClickListener (0 camera, 1 gallery).
     */
    private String[] typeNames;

    private GalleryPhotoChooser galleryChooser;
    private CropChooser cropper;

    private ListView listView;
    private TextView cancelView;

    // 文件保存位置
    private File photoFile;
    // 文件保存Uri
    private Uri imageUri;

    // 相片拍摄请求码
    private final int requestCode = 1002;

    // 图片选择最大数量
    private int maxSelect = 1;

    // 是否执行裁剪操作
    private boolean tailor;

    /**
     * May stay null, in which case deliverResult neither notifies anyone nor dismisses the dialog.
     */
    private OnPhotosSelectedListener listener;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The camera activity can outlive this fragment instance, so the show options and the
        // capture target are stored under the keys onCreate reads back.
        super.onSaveInstanceState(outState);
        outState.putInt("KEY_SELECT_MAX", maxSelect);
        outState.putBoolean("KEY_IS_TAILOR", tailor);
        outState.putParcelable("KEY_IMAGE_FILE_URI", imageUri);
        outState.putSerializable("KEY_FILE", photoFile);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dlg = new Dialog(getActivity(), R.style.xw_dialog_fragment_full_screen);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.xw_layout_photo_select_type_dialog, null);
        // initViews needs activity and typeNames, which onCreate sets because DialogFragment calls
        // onCreate before onCreateDialog.
        initViews(contentView);
        dlg.setContentView(contentView);
        dlg.setCanceledOnTouchOutside(true);
        Window window = dlg.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Bottom gravity with full width makes the dialog sit along the bottom edge of the screen.
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        return dlg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        typeNames = getResources().getStringArray(R.array.xw_select_photo);
        // Only set when recreating; the fallbacks keep the current field values if a key is
        // absent.
        if (null != savedInstanceState) {
            maxSelect = savedInstanceState.getInt("KEY_SELECT_MAX", maxSelect);
            tailor = savedInstanceState.getBoolean("KEY_IS_TAILOR", tailor);
            imageUri = savedInstanceState.getParcelable("KEY_IMAGE_FILE_URI");
            photoFile = (File) savedInstanceState.getSerializable("KEY_FILE");
        }
    }

    /**
     * 展示照片选择类型 dialog
     *
     * @param fragmentManager FragmentManager
     * @param tailor          是否裁剪
     */
    public void showDialog(FragmentManager fragmentManager, boolean tailor) {
        // Single selection under the class-name tag.
        showDialogWithOptions(fragmentManager, SelectGetPhotoDialogFragment.class.getSimpleName(), 1, tailor);
    }

    public void showDialogWithTag(FragmentManager fm, int maxSelect,  String customTag) {
        // A null tag falls back to the class simple name; this entry point never crops.
        String tag = customTag == null ? SelectGetPhotoDialogFragment.class.getSimpleName() : customTag;
        showDialogWithOptions(fm, tag, maxSelect, false);
    }

    public void showDialogWithOptions(FragmentManager fm, String customTag, int maxSelect, boolean tailor) {
        // Assigned before show so they are in place when the dialog is built and when state is
        // saved.
        this.maxSelect = maxSelect;
        this.tailor = tailor;
        super.show(fm, customTag);
    }

    private void initViews(View rootView) {
        cancelView = (TextView) rootView.findViewById(R.id.tv_cancel);
        listView = (ListView) rootView.findViewById(R.id.m_listView);
        listView.setAdapter(new PhotoTypeAdapter(activity));
        listView.setOnItemClickListener(itemClickListener);
        listView.setDividerHeight(0);
        cancelView.setOnClickListener(cancelClickListener);
    }

    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SelectGetPhotoDialogFragment.this.dismiss();
        }
    };

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions follow the order of typeNames.
            switch (position) {
                case 0:
                    try {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // createPhotoFile returns null when storage is unavailable; Uri.fromFile
                        // then throws, the catch logs it, and the camera is not launched.
                        imageUri = Uri.fromFile(createPhotoFile());
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        // Started through the fragment so the result comes back to this fragment's
                        // onActivityResult with code 1002.
                        startActivityForResult(intent, requestCode);
                    } catch (Exception e) {
                        Logger.debug(e);
                    }
                    break;
                case 1:
                    // A new chooser is created per tap and reports back through chooserListener.
                    galleryChooser = new GalleryPhotoChooser(activity);
                    galleryChooser.setListener(chooserListener);
                    galleryChooser.choose(maxSelect);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 相簿选择  回调监听
     */
    GalleryPhotoChooser.ChooserListener chooserListener = new GalleryPhotoChooser.ChooserListener() {
        @Override
        public void onChosen(java.util.List<String> list) {
            // An empty selection is ignored and the dialog stays open.
            if (list.size() > 0) {
                // Cropping uses only the first path, even if several were chosen with maxSelect
                // above 1.
                if (tailor) {
                    cropper = new CropChooser(activity);
                    cropper.setCropListener(cropListener);
                    cropper.startCrop(list.get(0));
                } else {
                    deliverResult(list);
                }
            }
        }

        @Override
        public void onCancel() {
            // Cancelling the gallery closes this dialog as well.
            SelectGetPhotoDialogFragment.this.dismiss();
        }
    };

    private CropChooser.CropListener cropListener = new CropChooser.CropListener() {
        @Override
        public void onCropped(String path) {
            // Wraps the single cropped path so it follows the same delivery path as uncropped
            // results.
            List<String> list = new ArrayList<>();
            list.add(path);
            deliverResult(list);
        }
    };

    /**
     * Returns null when FileUtils reports no usable storage; otherwise returns the file from
     * getOutFile.
     */
    private File createPhotoFile() {
        File imgFile = null;
        if (FileUtils.isStorageAvailable()) {
            imgFile = getOutFile();
        } else {
            Logger.error("getOutFile>>>invalid path,return null");
        }
        return imgFile;
    }

    private File getOutFile() {
        // The pattern in getCurDate yields a 14-digit timestamp, giving a name of the form
        // ACMEAPP_ plus 14 digits plus .jpg.
        String datetime = getCurDate();
        String imgName = "ACMEAPP_" + datetime + ".jpg";
        String imgDirPath = SettingsHolder.imageDir;
        File yellowPath = new File(imgDirPath);
        // Creates the configured image directory and any parents if missing; the boolean result is
        // not checked.
        yellowPath.mkdirs();
        // Storing the file in the field is what lets onActivityResult find the captured photo
        // later.
        photoFile = new File(yellowPath, imgName);
        return photoFile;
    }

    private String getCurDate() {
        DateFormat formatter = new DateFormat();
        return (String) formatter.format("yyyyMMddhhmmss", Calendar.getInstance(Locale.CHINA));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful capture with this fragment's code is handled; a cancelled capture
        // leaves the dialog open.
        if (SelectGetPhotoDialogFragment.this.requestCode == requestCode && Activity.RESULT_OK == resultCode) {
            List<String> list = null;
            // The returned Intent is not read, because EXTRA_OUTPUT made the camera write to
            // photoFile.
            if (photoFile != null && !TextUtils.isEmpty(photoFile.getPath())) {
                // Asks the media scanner to index the new file so it shows up in galleries.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
                getActivity().sendBroadcast(intent);
                list = new ArrayList<>();
                list.add(photoFile.getPath());
             }

            if (list != null && list.size() > 0) {
                if (tailor) {
                    cropper = new CropChooser(activity);
                    cropper.setCropListener(cropListener);
                    cropper.startCrop(list.get(0));
                } else {
                    deliverResult(list);
                }
             }
        }
    }

    private void deliverResult(List<String> list) {
        // Dismissal happens only after a listener has received the list.
        if (listener != null) {
            listener.onPhotosSelected(list);
            dismiss();
        }
     }

    public void setListener(OnPhotosSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnPhotosSelectedListener {
        void onPhotosSelected(List<String> list);
    }

    /**
     * One row per typeNames entry; item and id are simply the position.
     */
    public class PhotoTypeAdapter extends BaseAdapter {
        private final Context context;

        public PhotoTypeAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return typeNames.length;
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
            ViewHolder holder;
            // A fresh row is inflated only when there is no recycled view; recycled rows reuse the
            // holder stored in their tag.
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.xw_layout_photo_select_type_item_dialog, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.mTV_Content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.titleView.setText(typeNames[position]);
            return convertView;
        }

        class ViewHolder {
            TextView titleView;
        }
    }
}
