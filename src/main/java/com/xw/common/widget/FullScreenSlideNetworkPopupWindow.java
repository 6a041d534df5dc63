/*
 * Shows a list of network photos full screen in a PopupWindow with a swipeable pager, a position
 * counter and a per-photo title. Each show call first fills photoList and currentPosition. It then
 * inflates the layout, attaches listeners, builds the adapter and opens the popup, in that order,
 * because each step uses views or data set by the one before. The pager starts on a large virtual
 * index so swiping can run on past either end, and page selection folds that index back with a
 * modulo to update the counter and title. Tapping a photo or the root layout dismisses the popup.
 */
package com.xw.common.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xw.common.R;
import com.xw.common.adapter.FullScreenSlideNetworkAdapter;
import com.xw.common.bean.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.sample.HackyViewPager;

/**
 * 网络图片点击放大显示
 */
public class FullScreenSlideNetworkPopupWindow implements ViewPager.OnPageChangeListener, View.OnClickListener{

	private Context context = null;
	private PopupWindow popupWindow = null;
	private View contentView = null;
	private LayoutInflater inflater = null;
	
	private HackyViewPager viewPager = null;
	private List<PhotoInfo> photoList= new ArrayList<PhotoInfo>();
	private TextView describeText;
	private TextView positionText;
	private RelativeLayout rootLayout;
	/**
	 * 下标
	 */
	private int currentPosition = 0;
	private FullScreenSlideNetworkAdapter adapter = null;
	
	/**
	 * 超出列表边界，adapter中循环实现数据源的循环滑动操作
	 */
	private int loopOffset = 100;
	
	public FullScreenSlideNetworkPopupWindow(Context context) {
		this.context = context;
	}
	
	public FullScreenSlideNetworkPopupWindow(Context context, List<PhotoInfo> photoList) {
		this.context = context;
		this.photoList = photoList;
	}

	private void initViews() {
		inflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.full_screen_slide_network_popup_window,
				null);
		

		viewPager = (HackyViewPager)contentView.findViewById(R.id.pager);
		describeText= (TextView)contentView.findViewById(R.id.mTV_describe);
		positionText= (TextView)contentView.findViewById(R.id.mTV_position);
		rootLayout= (RelativeLayout)contentView.findViewById(R.id.rlayout);

	}
	
	private void bindListeners() {
		viewPager.setOnPageChangeListener(this);
		rootLayout.setOnClickListener(this);

	}
	
	private void showPopup() {
		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(contentView);
		// A focusable popup with a background drawable and outside touch enabled can be closed by
		// a touch outside it or the back key.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.AnimationFade);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.MATCH_PARENT);
		// Width and height are both reset to MATCH_PARENT, so the popup fills the screen despite
		// the WRAP_CONTENT height given to the constructor.
		popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * 使用已有的图片集合显示
	 * @param position 初始下标
	 */
	public void showAtPosition(int position) {
		this.currentPosition = position;
		initViews();
		bindListeners();
		setupAdapter();
		showPopup();
	}
	
	/**
	 * 传入图片集合显示图片
	 * @param position 初始下标
	 * @param list 图片集合
	 */
	/** 显示这些网络图片，从第 position 张开始 */
	public void showPhotos(int position, List<String> urls) {
		// Wraps each URL in a PhotoInfo, with the URL as second argument and null for the other
		// two, then shows the result through the same path as a ready-made list.
		List<PhotoInfo> list = new java.util.ArrayList<PhotoInfo>();
		for (String url : urls) {
			list.add(new PhotoInfo(null, url, null));
		}
		showWithPhotos(position, list);
	}

	public void showWithPhotos(int position, List<PhotoInfo> list){

		this.photoList = list;
		this.currentPosition = position;
		
		initViews();
		bindListeners();
		setupAdapter();
		showPopup();
	}

	/**
	 * 设置adapter
	 */
	private void setupAdapter(){
		adapter = new FullScreenSlideNetworkAdapter(context, photoList,
				new FullScreenSlideNetworkAdapter.OnSlideTapListener() {
			@Override
			public void onTap() {
				// A tap on a photo closes the popup; popupWindow is assigned in showPopup, which
				// runs right after the adapter is built and before any tap can arrive.
				popupWindow.dismiss();
			}
				});
		viewPager.setAdapter(adapter);
		if (photoList.size() == 1) {
			viewPager.setCurrentItem(currentPosition);
		} else {
			// Starts near loopOffset on an item that maps back to currentPosition: with 3 photos,
			// 100 - (100 % 3) = 99, a multiple of 3, and adding position 2 gives item 101, which
			// onPageSelected turns into 101 % 3 = 2. A single photo skips this and uses the plain
			// index.
			viewPager.setCurrentItem(loopOffset - (loopOffset % photoList.size()) + currentPosition);
		}
		// The counter and title appear only when there is more than one photo, and a single photo
		// gets empty text. The counter is 1-based, so position 0 of 5 reads 1/5.
		if (photoList.size() > 1) {
			positionText.setText(currentPosition + 1 +"/"+ photoList.size());
			describeText.setText(photoList.get(currentPosition).getTitle());
		}else {
			positionText.setText("");	
			describeText.setText("");
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		// Folds the virtual pager index back into the list; for example, item 101 with 3 photos
		// gives position 2.
		currentPosition = arg0%photoList.size();
		if (photoList.size() > 1) {
			positionText.setText(currentPosition + 1 +"/"+ photoList.size());
			describeText.setText(photoList.get(currentPosition).getTitle());
		}else {
			positionText.setText("");	
			describeText.setText("");
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only clicks on the root layout close the popup, and this listener is registered on
		// rootLayout alone.
		if (id == R.id.rlayout) {
			popupWindow.dismiss();
		} 
		
	}

}
