/*
 * Dialog that offers ways to get a photo, with labels from a string array: position 0 shoots a new
 * photo with the camera app into a timestamped file, and position 1 picks existing images through
 * PhotoSelector. Both paths end in the same step. With cropping on, only the first path goes to
 * ImageCropper and its single output is delivered; otherwise all paths are delivered.
 * deliverResult hands the list to the ResultListener and dismisses the dialog. The target file,
 * its URI and both options are saved with the instance state, so a camera result can still be
 * matched after the fragment is recreated.
 */
package com.xw.common.widget.dialog.photoselect.versionthree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.xw.base.util.Logger;
import com.xw.base.util.FileUtils;
import com.xw.common.R;
import com.xw.common.config.SettingsHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class SelectGetPhotoDialogFragment extends DialogFragment {
    /**
     * Matched in onActivityResult to recognise the camera's return.
     */
    private final int captureRequestCode = 1002;
    private Activity activity = null;
    private ListView listView;
    private String[] itemNames;
    private ResultListener resultListener;
    private File photoFile;
    private Uri photoUri;
    private PhotoSelector photoSelector;
    /**
     * Limit passed to PhotoSelector.select; the camera path does not use it.
     */
    private int maxSelect = 1;// Default 1
    private boolean cropEnabled;// Default False
    private ImageCropper imageCropper;

    /**
     * The camera app runs in another activity, so this fragment may be recreated meanwhile;
     * without these keys onActivityResult would find photoFile null and drop the shot.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("KEY_SELECT_MAX", maxSelect);
        outState.putBoolean("KEY_IS_TAILOR", cropEnabled);
        outState.putParcelable("KEY_IMAGE_FILE_URI", photoUri);
        outState.putSerializable("KEY_FILE", photoFile);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        itemNames = getResources().getStringArray(R.array.select_photo);

        // Keys must match those written in onSaveInstanceState.
        if (savedInstanceState != null) {
            maxSelect = savedInstanceState.getInt("KEY_SELECT_MAX", maxSelect);
            cropEnabled = savedInstanceState.getBoolean("KEY_IS_TAILOR", cropEnabled);
            photoUri = savedInstanceState.getParcelable("KEY_IMAGE_FILE_URI");
            photoFile = (File) savedInstanceState.getSerializable("KEY_FILE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before the dialog's content view is set, which happens after this method
        // returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.xw_select_business_type_dialog, container);
        initList(view);
        return view;
    }

    private void initList(View view) {
        listView = (ListView) view.findViewById(R.id.m_listView);
        // itemNames is loaded in onCreate, which precedes onCreateView, so the adapter can take
        // its count from it.
        ItemAdapter itemAdapter = new ItemAdapter(activity);
        listView.setAdapter(itemAdapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions beyond 1 do nothing, even if the string array has more entries.
            switch (position) {
                case 0:
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // createOutputFile returns null when storage is unavailable; the camera is
                    // not started then.
                    File outFile = createOutputFile();
                    if (outFile == null) {
                        break;
                    }
                    photoUri = Uri.fromFile(outFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    // Started from the fragment, so the result comes back to this fragment's
                    // onActivityResult.
                    startActivityForResult(intent, captureRequestCode);
                    break;
                case 1:
                    // Each click creates a new selector; its callback then decides between
                    // cropping and delivery.
                    photoSelector = new PhotoSelector(activity);
                    photoSelector.setCallback(photoSelectCallback);
                    photoSelector.select(maxSelect);
                    break;
            }
        }
    };

    public class ItemAdapter extends BaseAdapter {

        private final Context context;

        public ItemAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return itemNames.length;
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
            ViewHolder viewHolder;
            // Recycled rows keep their ViewHolder in the tag, so findViewById runs only once per
            // row view.
            if (null == convertView) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.xw_select_getphoto_item, null);
                viewHolder.textView = (TextView) convertView.findViewById(R.id.mTV_Content);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.textView.setText(itemNames[position]);
            return convertView;
        }

        class ViewHolder {
            TextView textView;
        }
    }

    PhotoSelector.PhotoSelectCallback photoSelectCallback = new PhotoSelector.PhotoSelectCallback() {
        @Override
        public void onSelected(List<String> imagePathList) {
            // An empty selection is ignored and the dialog stays open.
            if (imagePathList.size() > 0) {
                if (cropEnabled) {
                    imageCropper = new ImageCropper(activity);
                    imageCropper.setCropCallback(cropCallback);
                    imageCropper.crop(imagePathList.get(0));
                } else {
                    deliverResult(imagePathList);
                }
            }
        }
    };

    private ImageCropper.CropCallback cropCallback = new ImageCropper.CropCallback() {
        @Override
        public void onCropped(String croppedImagePath) {
            // Wraps the single cropped path so that cropped and uncropped results share one list
            // type.
            List<String> list = new ArrayList<>();
            list.add(croppedImagePath);
            deliverResult(list);
        }
    };

    /**
     * Also stores the file in photoFile for onActivityResult. The photo file is only named here
     * and the camera writes it; only its directory is created.
     */
    private File createOutputFile() {
        if (!FileUtils.isStorageAvailable()) {
            Logger.error("getOutFile>>>invalid path,return null");
            return null;
        } else {
            DateFormat df = new DateFormat();
            // The name is a fixed prefix plus the current time to the second.
            String sFileName = "XIAOWANG_" + df.format("yyyyMMddhhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
            String path = SettingsHolder.photoDir;
            File f = new File(path);
            f.mkdirs();
            photoFile = new File(f, sFileName);
            return photoFile;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled captures and other request codes are ignored, leaving the dialog open.
        if (captureRequestCode == requestCode && Activity.RESULT_OK == resultCode) {
            List<String> imagePathList = null;
            if (photoFile != null && !TextUtils.isEmpty(photoFile.getPath())) {
                // Broadcasting the file's URI asks the media scanner to add the new photo to the
                // device's media store.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri);
                getActivity().sendBroadcast(intent);

                imagePathList = new ArrayList<>();
                imagePathList.add(photoFile.getPath());
            }

            if (imagePathList != null && imagePathList.size() > 0) {
                if (cropEnabled) {
                    imageCropper = new ImageCropper(activity);
                    imageCropper.setCropCallback(cropCallback);
                    imageCropper.crop(imagePathList.get(0));
                } else {
                    deliverResult(imagePathList);
                }
            }
        }
    }

    /**
     * With no listener, the list is dropped and the dialog stays open.
     */
    private void deliverResult(List<String> imagePathList) {
        if (resultListener != null) {
            resultListener.onPhotosSelected(imagePathList);
            dismiss();
        }
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public interface ResultListener {
        void onPhotosSelected(List<String> imagePathList);
    }
}
