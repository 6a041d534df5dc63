/*
 * Hosts one CustomerVideoView and ties it to the fragment life cycle. The video is paused on
 * pause, resumed on resume and released on destroy, and it gets the first chance to handle back.
 * The video source is set once, when the content view is built. Update, registration and click
 * callbacks are empty.
 */
package com.xw.merchant.view.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xw.common.widget.video.CustomerVideoView;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.merchant.R;
import com.xw.merchant.view.BaseViewFragment;

public class VideoFragment extends BaseViewFragment implements View.OnClickListener {

	private CustomerVideoView videoView;

	@Override
	public void updateViewWithSuccessData(ControllerAction ca, ActionType actionType, ResponseData responseData, Bundle currentRequestParameter) {
	}

	@Override
	public void updateViewWithFailData(ControllerAction ca, ActionType actionType, ErrorInfo error, Bundle currentRequestParameter) {
	}

	@Override
	protected void onRegisterControllerActions() {
	}

	@Override
	public void onViewCreatedComplete(View views, Bundle savedInstanceState, Object userData) {
		showNormalView();
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xwm_frag_video, null);
		initVideoView(view);
		return view;
	}

	private void initVideoView(View view) {
		// onPause, onResume, onDestroy and onBackPressed all dereference videoView, so they need
		// this method to have run first.
		videoView = (CustomerVideoView) view.findViewById(R.id.video_view1);
		videoView.setVideo("http://v.youku.com/v_show/id_XNzM0OTUyNTQ4.html?spm=a2h1n.8261147.reload_21.1~3!5~DL~DT~A", "");
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean onBackPressed() {
		// When the video view consumes back, the fragment stops there; otherwise the base class
		// handles it.
		if(videoView.handleBackPressed()){
			return true;
		}
		return super.onBackPressed();
	}

	@Override
	public void onPause() {
		// The video is paused before the base pause runs, and it is resumed before the base
		// resume.
		videoView.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		videoView.resume();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		videoView.release();
		super.onDestroy();
	}

}
