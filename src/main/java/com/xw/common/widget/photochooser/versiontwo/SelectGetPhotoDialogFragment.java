/*
 * Shows a photo-source dialog whose two options are taking a picture with the camera or choosing
 * from the album. It can crop the first resulting path, then hands the paths to the registered
 * listener and dismisses itself. The layout depends on AppConfig.appType: the customer type lists
 * the entries of a string array, while the merchant type docks at the bottom with two fixed rows
 * and a cancel view. Either way, row clicks go through itemClickListener. Row 0 launches the
 * camera to write into a file from createImageFile, and the result returns through
 * onActivityResult. Row 1 builds a PhotoChooser whose chooserListener gets the chosen paths. Both
 * routes end in the same crop-or-notify branch. maxSelect, isTailor, imageUri and imageFile are
 * set by showSelectorWithOptions, saved in onSaveInstanceState and restored in onCreate.
 */
package com.xw.common.widget.photochooser.versiontwo;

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
import com.xw.base.util.FileUtils;
import com.xw.base.util.Logger;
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
 * 从相册或拍照选择照片
 */
public class SelectGetPhotoDialogFragment extends DialogFragment implements View.OnClickListener{
	/**
	 * Tags the camera intent. onActivityResult compares against this field through
	 * this.requestCode because its parameter has the same name.
	 */
	private final int requestCode = 1002;
	/**
	 * Host activity captured in onCreate; used as the context for both adapters, PhotoChooser and
	 * CropChooser.
	 */
	private Activity activity = null;
	private PhotoChooser photoChooser;
	private CropChooser cropChooser;
	/**
	 * 最大选择数量,用于变量保存
	 */
	private int maxSelect = 1;
	/**
	 * 是否打图,默认为false
	 */
	private boolean isTailor;

	/**
	 * Receiver of the final paths. While it is null, notifySelected neither calls it nor dismisses
	 * the dialog.
	 */
	private PhotosSelectedListener callback;

	/**
	 * Target file for the camera shot. createImageFile sets it and onActivityResult reads it back
	 * after the camera returns.
	 */
	private java.io.File imageFile;

	/**
	 * File Uri passed as EXTRA_OUTPUT; reused in the media scanner broadcast.
	 */
	private Uri imageUri;

	private ListView listView;

	/**
	 * Row labels from the string array, used only by PhotoItemAdapter in the customer layout.
	 */
	private String[] items;

	private LinearLayout titleLayout;

	private TextView titleView;

	private TextView cancelView;

	public SelectGetPhotoDialogFragment() {
		super();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The camera file and Uri are saved because the host may be recreated while the camera app
		// is in front. Without them, onActivityResult would find imageFile null and drop the shot.
		outState.putInt("KEY_SELECT_MAX", maxSelect);
		outState.putBoolean("KEY_IS_TAILOR", isTailor);
		outState.putParcelable("KEY_IMAGE_FILE_URI", imageUri);
		outState.putSerializable("KEY_FILE", imageFile);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		items = getResources().getStringArray(R.array.select_photo);
		// Restores values only on recreation; on first creation the values set by
		// showSelectorWithOptions stay.
		if (savedInstanceState != null) {
			maxSelect = savedInstanceState.getInt("KEY_SELECT_MAX", maxSelect);
			isTailor = savedInstanceState.getBoolean("KEY_IS_TAILOR",isTailor);
			imageUri = savedInstanceState.getParcelable("KEY_IMAGE_FILE_URI");
			imageFile = (File) savedInstanceState.getSerializable("KEY_FILE");
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Requested here, before the returned view becomes the dialog content, because window
		// features must be requested before content is set.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View rootView = null;
		// setupViews repeats this same appType test, so the ids it looks up match the layout
		// inflated here.
		if(MerchantType.XwCustomer.equals(AppConfig.appType)){
			rootView = inflater.inflate(
					R.layout.xw_select_business_type_dialog, container);
		}else if(MerchantType.XwMerchant.equals(AppConfig.appType)){
			rootView=inflater.inflate(R.layout.xw_dlg_bottom_select, container);
		}
		setupViews(rootView);
		return rootView;
	}

	private void setupViews(View rootView) {
		if(MerchantType.XwCustomer.equals(AppConfig.appType)){
			listView = (ListView) rootView.findViewById(R.id.m_listView);
			listView.setAdapter(new PhotoItemAdapter(activity));
		}else if(MerchantType.XwMerchant.equals(AppConfig.appType)){
			listView = (ListView) rootView.findViewById(R.id.xw_listview);
			titleLayout = (LinearLayout) rootView.findViewById(R.id.ll_title);
			titleView = (TextView) rootView.findViewById(R.id.tv_title);
			cancelView = (TextView) rootView.findViewById(R.id.tv_cancel);
			// The title row is hidden; titleView is looked up but never filled.
			titleLayout.setVisibility(View.GONE);

			// Docks the dialog at the bottom at full width. Removing the decor padding lets the
			// content reach the edges; the height wraps its content and a slide animation style is
			// applied.
			Window dlgWindow = getDialog().getWindow();
			View dialogView = dlgWindow.getDecorView();
			dialogView.setPadding(0, 0, 0,0);
			dlgWindow.setWindowAnimations(R.style.bottomDialogWindowAnim);

			WindowManager.LayoutParams dlgLayoutParams = dlgWindow.getAttributes();
			dlgLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			dlgLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dlgLayoutParams.gravity = Gravity.BOTTOM;

			dlgWindow.setAttributes(dlgLayoutParams);

			OptionAdapter optionAdapter =new OptionAdapter(activity);
			listView.setAdapter(optionAdapter);
			// The order of these rows matters: positions 0 and 1 map to the camera and album cases
			// in itemClickListener.
			List<DialogItem> totalList = new ArrayList<DialogItem>();
			totalList.add(new DialogItem("相机",0));
			totalList.add(new DialogItem("从手机相册选址",1));
			optionAdapter.setData(totalList);
			optionAdapter.notifyDataSetChanged();
			cancelView.setOnClickListener(this);
		}
		// Shared by both layouts; the action is picked by row position alone.
		listView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * Adapter for the customer layout: one row per entry of items, with the position used as both
	 * item and id.
	 */
	public class PhotoItemAdapter extends BaseAdapter {

		private final Context context;

		public PhotoItemAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int i) {
			return i;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
			public View getView(int position, View view, ViewGroup viewGroup) {
				ItemViewHolder holder;
				// Inflates on first use and caches the TextView in a holder stored as the view
				// tag; recycled views reuse that holder.
				if(view == null){
					holder = new ItemViewHolder();
					view = LayoutInflater.from(context).inflate(
							R.layout.xw_select_getphoto_item, null);
					holder.textView = (TextView) view
							.findViewById(R.id.mTV_Content);
					view.setTag(holder);
				}
				else{
					holder = (ItemViewHolder) view.getTag();
				}
				holder.textView.setText(items[position]);
				return view;
			}

		class ItemViewHolder {
			TextView textView;
		}
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
			// Position 0 is the camera and 1 is the album; any other position does nothing.
			switch (i) {
				case 0:
					try {
						Intent getImageByCamera = new Intent(
							"android.media.action.IMAGE_CAPTURE");
						// Any exception while building the file Uri or launching the intent is
						// logged, and the tap then has no effect.
						imageUri = Uri.fromFile(createImageFile());
						getImageByCamera.putExtra(
							MediaStore.EXTRA_OUTPUT, imageUri);
						// The fragment's own startActivityForResult is used so the result comes
						// back to this fragment's onActivityResult.
						startActivityForResult(getImageByCamera, requestCode);
				} catch (Exception e) {
					Logger.logException(e);
				}
					break;
				case 1:
					// 来自相册
					photoChooser = new PhotoChooser(activity);
					// Chosen paths come back through chooserListener; maxSelect carries the limit
					// given to showSelector.
					photoChooser.setChooserListener(chooserListener);
					photoChooser.setMaxSelect(maxSelect);
					break;
			}
		}
	};

	/**
	 * 回调方法
	 */
	PhotoChooser.ChooserListener chooserListener = new PhotoChooser.ChooserListener() {
		@Override
		public void onPhotosChosen(List<String> chosenFiles) {
			// An empty list is ignored and the dialog stays open. With isTailor set, only the
			// first path is cropped: for example, three chosen files yield one cropped path to the
			// callback.
			if(chosenFiles.size() > 0){
				if (isTailor) {
					cropChooser = new CropChooser(activity);
					cropChooser.setCropListener(cropListener);
					cropChooser.startCrop(chosenFiles.get(0));
				} else {
					notifySelected(chosenFiles);
				}
			}
		}
	};

	private CropChooser.CropListener cropListener = new CropChooser.CropListener() {
		@Override
		public void onCropped(String croppedPath) {
			// Wraps the single cropped path so the callback always receives a List.
			List<String> list = new ArrayList<String>();
			list.add(croppedPath);
			notifySelected(list);
		}
	};

	/**选择图片或者拍照
	 * @param selectMax 最多可选图片数量
	 * @param name tag 没传默认为"SelectGetPhotoDialogFragment"
	 * */
	public void showSelector(FragmentManager fm, int selectMax, String name) {
		// A null name falls back to the class name as tag; cropping is off.
		showSelectorWithOptions(fm, null == name ? "SelectGetPhotoDialogFragment" : name, selectMax, false);
	}

	/**
	 * 选择图片或者拍照,带裁剪选项
	 * 
	 * @param selectMax
	 *            最多可选图片数量
	 * @param name
	 *            tag 没传默认为"SelectGetPhotoDialogFragment"
	 * @param tailored
	 *            是否打图
	 * */
	public void showSelectorWithOptions(FragmentManager fm, String name,
			int selectMax, boolean tailored) {
		// Set before show so onCreate and onCreateView find them, and so onSaveInstanceState can
		// store them.
		maxSelect = selectMax;
		isTailor = tailored;
		SelectGetPhotoDialogFragment.super.show(fm, name);
	}

	/**
	 * 创建拍照文件
	 */
	private File createImageFile() {
		File file = null;
		// When storage is unavailable, returns null and imageFile keeps whatever value it had.
		if (!FileUtils.isStorageAvailable()) {
			Logger.error("getOutFile>>>invalid path,return null");
		} else {
			// Name is a fixed prefix plus a timestamp in the pattern below, from a China-locale
			// calendar, plus ".jpg".
			DateFormat formatter = new DateFormat();
			String _formatString = "yyyyMMddhhmmss";

			Calendar calendar = Calendar.getInstance(Locale.CHINA);
			String timeString = (String) formatter.format(_formatString, calendar);

			String imageFileName = "XIAOWANG_" + timeString + ".jpg";
			// mkdirs creates any missing parent folders; its result is not checked.
			String userPath = SettingsHolder.photoDir;
			File photoDir = new File(userPath);
			photoDir.mkdirs();
			imageFile = new File(photoDir, imageFileName);
			file = imageFile;
		}
		return file;
	}

	@Override
	public void onClick(View view) {
		// Only the cancel view is handled, and it is registered only in the merchant layout.
		if(view == cancelView){
			this.dismiss();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		List<String> list = null;
		//拍照
		if (this.requestCode == requestCode && Activity.RESULT_OK == resultCode) {
			if (null != imageFile && !TextUtils.isEmpty(imageFile.getPath())) {
				// Asks the media scanner to index the new photo so other apps can see it.
				Intent intent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
				getActivity().sendBroadcast(intent);

				list = new ArrayList<>();
				list.add(imageFile.getPath());
			}
			//已经选择图片
			if (null != list && list.size() > 0) {
				if (isTailor) {
					cropChooser = new CropChooser(activity);
					cropChooser.setCropListener(cropListener);
					cropChooser.startCrop(list.get(0));
				} else {
					notifySelected(list);
				}
			}
		}
	}



	/**
	 * Delivers the paths and then dismisses; with no callback both steps are skipped.
	 */
	private void notifySelected(List<String> paths) {
		if (null != callback) {
			callback.onPhotosSelected(paths);
			dismiss();
		}
	}

	/**
	 * Runs the same action as tapping row which, with a null view. It does nothing before
	 * setupViews has found the list.
	 */
	public void selectItem(int which) {
		if (listView != null) {
			listView.performItemClick(null, which, which);
		}
	}

	/**
	 * Adapter for the merchant layout; each row shows a DialogItem name.
	 */
	private class OptionAdapter extends BaseListAdapter<DialogItem> {

		public OptionAdapter(Context context) {
			super(context, null,R.layout.xw_dlg_select_item);
		}

		@Override
		public void bindView(ViewHolder holder, DialogItem dialogItem) {
			holder.setText(R.id.tv_content, dialogItem.name);
			// Hides the divider on the last row only. Both branches set visibility because
			// recycled rows may carry the other state.
			if(holder.getPosition() == getCount()-1){
				holder.getView(R.id.item_line).setVisibility(View.GONE);
			}else{
				holder.getView(R.id.item_line).setVisibility( View.VISIBLE);
			}
		}
	}

	/**
	 * Receives file paths from the camera file, the album chooser or the crop result.
	 */
	public interface PhotosSelectedListener {
		void onPhotosSelected(List<String> photoFiles);
	}

	public void setCallback(PhotosSelectedListener callback) {
		this.callback = callback;
	}

}
