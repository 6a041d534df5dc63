/*
 * Shows a grid of brand photos passed in through newInstance's arguments, and opens a full-screen
 * sliding viewer at the tapped photo. The list is stored under "productPhotos" and read back when
 * the view is created. The same list object feeds both the grid adapter and the viewer, so grid
 * positions match viewer indexes. The fragment sends no controller requests, so its update methods
 * are empty and onViewCreatedComplete only shows the normal view.
 */
package com.xw.merchant.view.brand;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.xw.base.util.DisplayUtil;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.bean.PhotoInfo;
import com.xw.common.widget.FullScreenSlidePhotoAndTitleBarPopupWindow;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.view.BaseViewFragment;

import java.util.ArrayList;
import java.util.List;

/** 
 * 品牌介绍——图集
 */
public class NationwideBrandPhotoFragment extends BaseViewFragment{
	
	private GridView photoGrid;
	private List<PhotoInfo> photos;
	private FullScreenSlidePhotoAndTitleBarPopupWindow photoPopup;
	
	
	public static NationwideBrandPhotoFragment newInstance(List<PhotoInfo> productPhotos){
		NationwideBrandPhotoFragment fragment = new NationwideBrandPhotoFragment();
		Bundle args = new Bundle();
		// The cast requires the caller's list to be an ArrayList; any other List type throws
		// ClassCastException here.
		args.putParcelableArrayList("productPhotos", (ArrayList<? extends Parcelable>) productPhotos);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xwm_frag_nationwide_brand_photo, null);
		initViews(view);
		setupPhotoGrid();
		return view;
	}
	

	private void initViews(View view) {
		photoGrid = (GridView) view.findViewById(R.id.xwm_grideview);
	}

	private void setupPhotoGrid(){
		// The empty list is replaced by whatever the arguments hold, which is null if the key is
		// absent; the adapter counts a null list as zero items.
		photos = new ArrayList<PhotoInfo>();
		Bundle args = getArguments();
		if (args != null) {
			photos = args.getParcelableArrayList("productPhotos");
		}
		PhotoGridAdapter productPhotoAdapter = new PhotoGridAdapter(photos);
		photoGrid.setAdapter(productPhotoAdapter);
		
		// The viewer gets its own title bar with a close icon and primary text colour, built each
		// time the view is created.
		TitleBar2 bar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
		bar.leftButton.iconResId = R.drawable.xwm_ic_close;
		bar.titleItem.textColorRes = R.color.xwm_textcolorPrimary;
		photoPopup = new FullScreenSlidePhotoAndTitleBarPopupWindow(getActivity(), bar) ;
	}
	
	@Override
	public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object viewCreatedAction) {
		showNormalView();
	}

	@Override
	protected void onRegisterControllerActions() {

	}

	@Override
	public void updateViewWithSuccessData(ControllerAction lastControllerAction, ActionType actionType, ResponseData responseData, Bundle extraData) {

	}

	@Override
	public void updateViewWithFailData(ControllerAction lastControllerAction, ActionType actionType, ErrorInfo errorInfo, Bundle extraData) {

	}
	
	private class PhotoGridAdapter extends BaseAdapter{
		
		private List<PhotoInfo> photos;
		
		public PhotoGridAdapter(List<PhotoInfo> photos) {
			this.photos = photos;
		}

		@Override
		public int getCount() {
			// A null list gives an empty grid instead of an exception.
			return null == photos ? 0 : photos.size();
		}

		@Override
		public Object getItem(int position) {
			return photos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused, so the views are looked up again and the listener and position tag
			// are reset on every call.
			if(convertView == null){
				convertView = View.inflate(getActivity(), R.layout.xwm_layout_nationwide_brand_photo_item, null);
			}
			ImageView iv = (ImageView) convertView.findViewById(R.id.iv_photo);
			TextView title = (TextView) convertView.findViewById(R.id.tv_title);
			ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
			// For example, a width of 1080 with dpToPx(52) returning 156 gives 924 / 8 = 115 by
			// integer division, times 3 = 345.
			layoutParams.height = (DisplayUtil.screenWidth - DisplayUtil.dpToPx(52))/8 * 3;
			iv.setLayoutParams(layoutParams);
	
			PhotoInfo photoInfo = photos.get(position);
			ComponentFactory.getInstance().getImageLoader().displayImage(iv, photoInfo.getUrl(), R.drawable.xw_ic_error);
			title.setText(photoInfo.getName());
			convertView.setOnClickListener(itemClickListener);
			// The position stored under xw_data_item is read back by itemClickListener to open the
			// viewer at that photo.
			convertView.setTag(R.id.xw_data_item, position);
			return convertView;
		}
		
	}
	
	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The tag is an Integer and is unboxed here; a view without the tag would fail this
			// cast.
			int index = (int) v.getTag(R.id.xw_data_item);
			photoPopup.show(index, photos);
		}
	};

}
