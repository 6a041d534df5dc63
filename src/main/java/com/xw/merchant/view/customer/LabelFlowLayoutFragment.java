/*
 * Shows one page of text labels in a FlowLayout. newInstance stores a page index and the full
 * label list in the fragment arguments, and onCreate reads them back. onCreateViewIfNull inflates
 * the layout and adds one styled TextView for each label on that page, where the page size is
 * NewCustomerDetailFragment.labelPageSize. The fragment registers no controller actions and shows
 * its content as soon as the view is created.
 */
package com.xw.merchant.view.customer;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.view.AbsXwViewFragment;
import com.xw.merchant.R;
import com.xw.merchant.widget.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：复写AbsXwViewFragment的onCreateViewIfNull方法
 */

public class LabelFlowLayoutFragment extends AbsXwViewFragment{
	/**
	 * Stays -1 when no arguments were set.
	 */
	private int index=-1;
	private List<String> items=new ArrayList<>();

	public static LabelFlowLayoutFragment newInstance(int pageIndex,ArrayList<String> strlist){
		
		LabelFlowLayoutFragment f=new LabelFlowLayoutFragment();
		Bundle bundle=new Bundle();
		bundle.putInt("index", pageIndex);
		bundle.putStringArrayList("strlist", strlist);
		f.setArguments(bundle);
		return f;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
        if(bundle!=null){
        	index= bundle.getInt("index");
        	// Replaces the empty default list with the list that newInstance stored.
        	items= bundle.getStringArrayList("strlist");
        }
	}
	
	
	
	@Override
	public View onCreateViewIfNull(LayoutInflater inflater, ViewGroup parentViewGroup, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xwm_frag_label_flow_layout, null);
		
		loadTags(view);
		
		return view;
	}
	private void loadTags(View view){
		FlowLayout fl_labels=(FlowLayout) view.findViewById(R.id.fl_content);
		
		List<String> tempList=new ArrayList<>();
		
		// Takes the slice from index × labelPageSize up to the next page start, stopping early at
		// the end of the list. For example, with a page size of 6, index 2 covers items 12 to 17,
		// and a list of 14 items yields only items 12 and 13.
		for(int i=index*NewCustomerDetailFragment.labelPageSize;i<(index*NewCustomerDetailFragment.labelPageSize+NewCustomerDetailFragment.labelPageSize) && i<items.size();i++){
			tempList.add(items.get(i));
		}
		
		for(int j=0;j<tempList.size();j++){
			TextView tv=new TextView(getActivity());
    		@SuppressWarnings("deprecation")
			Drawable  drawable=getResources().getDrawable(R.drawable.xw_tag_stroke_bg_2px);
    		tv.setBackgroundDrawable(drawable);
    		tv.setText( tempList.get(j));
    		// Padding is given in raw pixels, while the text size on the next lines is given in
    		// dip.
    		tv.setPadding(20, 7, 20, 7);
    		tv.setTextColor(getResources().getColor(R.color.color_666666));
    		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
    		
    		fl_labels.addView(tv);
		}
	}
	
	@Override
	protected void onRegisterControllerActions() {
		
	}

	@Override
	public void onViewCreatedComplete(View view, Bundle savedInstanceState, Object status) {
		showContentView();
	}

	@Override
	public void updateViewWithSuccessData(ControllerAction controllerAction, ActionType actionType, ResponseData response, Bundle requestParams) {
		
	}

	@Override
	public void updateViewWithFailData(ControllerAction controllerAction, ActionType actionType, ErrorInfo error, Bundle requestParams) {
		
	}
	
	public void showContentView(){
        // Sets the base class view status and hides any loading dialog, so the content is shown
        // without waiting for a request.
        super.setViewStatus(200);
        super.hideLoadingDialog();
    }

}
