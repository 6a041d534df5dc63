/*
 * Shows a customer filter screen where the user picks a sort order, a consumption filter, an
 * assigned flag and any number of customer labels, then hands them back as a QueryParameter.
 * onCreate reads the incoming message type and query from the activity bundle, onCreateContentView
 * binds the views and fills the dialogs and checkboxes from that query, and onViewCreatedComplete
 * asks CustomerController for the label list, whose answer arrives in updateViewWithSuccessData
 * and refreshes the grid. Choices build up in queryParameter and in the selectedLabels map through
 * shared listeners. The commit button copies the labels into the query and sets the activity
 * result, while the clean button starts over.
 */
package com.xw.merchant.view.customer;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.xw.base.util.Logger;
import com.xw.common.widget.ListItem;
import com.xw.common.widget.MyGridView;
import com.xw.common.widget.dialog.ListDialog;
import com.xw.common.widget.dialog.OnItemSelectedListener;
import com.xw.merchant.R;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.constant.IntentKey;
import com.xw.merchant.constant.RequestCode;
import com.xw.merchant.controller.CustomerController;
import com.xw.merchant.parameter.customer.QueryParameter;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.customer.CustomerLabelViewData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;

/**
 * 顾客筛选页面
 */
public class CustomerFilterFragment extends BaseViewFragment implements View.OnClickListener{
    private MyGridView gridView;
    private RelativeLayout sortLayout, filterLayout;
    private TextView sortText, reservationText;
    private ImageView closeImage;
    private TextView iv_clean;
	private TextView commitText;
	private CheckBox distributionCheckBox;
	private RelativeLayout distributionLayout;
    private List<CustomerLabelViewData> labels = new ArrayList<CustomerLabelViewData>();
    private LabelAdapter adapter;
    /**
     * Checked labels keyed by label id; the grid decides each checkbox state by looking up its id
     * here, so only the keys matter for display.
     */
    private Map<Integer,CustomerLabelViewData> selectedLabels = new HashMap<Integer,CustomerLabelViewData>();
    /**
     * Holds the sort, consumption and assigned choices as the user makes them; onCreate replaces
     * it with the query passed in, and reset replaces it with a fresh one.
     */
    private QueryParameter queryParameter = new QueryParameter();
    private ListDialog sortDialog;
    private ListDialog filterDialog;
    private List<ListItem> sortItems = new ArrayList<ListItem>();
    private List<ListItem> filterItems = new ArrayList<ListItem>();
    /**
     * Read from the bundle in onCreate; 0 shows the distribution row, any other value hides it.
     */
    private int messageType;
    /**
     * Must run after onCreate so that initData sees the incoming query and message type.
     */
    private void initView(View view) {
        gridView = (MyGridView) view.findViewById(R.id.mygridview);
        sortLayout = (RelativeLayout) view.findViewById(R.id.rl_sort);
        filterLayout = (RelativeLayout) view.findViewById(R.id.rl_filter);
        sortText = (TextView) view.findViewById(R.id.tv_sort);
        reservationText = (TextView) view.findViewById(R.id.tv_reservation);
        closeImage = (ImageView) view.findViewById(R.id.iv_close);
        iv_clean = (TextView) view.findViewById(R.id.iv_clean);
        commitText = (TextView) view.findViewById(R.id.tv_commit);
        distributionCheckBox = (CheckBox) view.findViewById(R.id.cb_distribution);
        distributionLayout = (RelativeLayout) view.findViewById(R.id.rl_distribution);
        initData();
    }

    private void initData() {
    	if (messageType == 0) {
    		distributionLayout.setVisibility(View.VISIBLE);
		} else {
			distributionLayout.setVisibility(View.GONE);
		}
        adapter = new LabelAdapter();
        gridView.setAdapter(adapter);
        gridView.setSelector(new ColorDrawable(0));
        Resources res1 =  getActivity().getResources();
        String[] sorts = res1.getStringArray(R.array.xwm_customer_filter_sort);
        // The tag of each item, not its position, is what goes into queryParameter.order; for
        // example the second array entry stores 2 and the third stores 1.
        sortItems.add(new ListItem(sorts[0],0));
        sortItems.add(new ListItem(sorts[1],2));
        sortItems.add(new ListItem(sorts[2],1));      
        Resources res2 =  getActivity().getResources();
        String[] reservation= res2.getStringArray(R.array.xwm_customer_filter_reservation);
        // Tags here go into queryParameter.consumption, so the fourth entry selects 1 while the
        // second selects 3.
        filterItems.add(new ListItem(reservation[0],0));
        filterItems.add(new ListItem(reservation[1],3));
        filterItems.add(new ListItem(reservation[2],4));
        filterItems.add(new ListItem(reservation[3],1));
        filterItems.add(new ListItem(reservation[4],2));
        sortDialog = ComponentFactory.getInstance().getDialogFactory().createListDialog(getActivity(), sortItems);
        filterDialog = ComponentFactory.getInstance().getDialogFactory().createListDialog(getActivity(), filterItems);
        sortLayout.setFocusable(true);
        sortLayout.setFocusableInTouchMode(true);
        sortLayout.requestFocus();
        // Shows the name of the item whose tag matches the incoming order; if none matches, the
        // layout's own text stays.
        for (ListItem bean : sortItems) {
			if (bean.tag.equals(queryParameter.order)) {
				sortText.setText(bean.name);
			}
		}
        for (ListItem bean : filterItems) {
			if (bean.tag.equals(queryParameter.consumption)) {
				reservationText.setText(bean.name);
			}
		}
        // Runs before initListener attaches checkedChangeListener, so restoring the box does not
        // write back into queryParameter.assigned.
        distributionCheckBox.setChecked(queryParameter.assigned == 2);
        if (queryParameter.labels != null) {
        	for (Integer id : queryParameter.labels) {
            	 // Empty placeholder beans only mark the ids as selected; a row's real bean
            	 // replaces a placeholder when its checkbox is bound or toggled.
            	 selectedLabels.put(id,new CustomerLabelViewData());
    		}
		}
        initListener();
    }

    private void initListener() {
        closeImage.setOnClickListener(this);
        iv_clean.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
        sortLayout.setOnClickListener(this);
        commitText.setOnClickListener(this);
        sortDialog.setOnItemSelectedListener(itemSelectedListener);
        filterDialog.setOnItemSelectedListener(itemSelectedListener);
        distributionCheckBox.setOnCheckedChangeListener(checkedChangeListener);
    }

    private void reset() {
    	selectedLabels.clear();
    	// Dropping the old object clears order, consumption, assigned and labels together; the
    	// setChecked(false) below then fires the listener and writes assigned 0 into the new
    	// object.
    	queryParameter = new QueryParameter();
        sortText.setText(BMapManager.getContext().getString(R.string.xwm_customer_sort_hint));
        reservationText.setText(BMapManager.getContext().getString(R.string.xwm_customer_filfter_hint));
        distributionCheckBox.setChecked(false);
        adapter.notifyDataSetChanged();
    }
    private OnItemSelectedListener itemSelectedListener = new OnItemSelectedListener(){
        @Override
        public void onItemSelected(DialogInterface dialog, int position, long id, ListItem item) {
            // One listener serves both dialogs, so the dialog reference decides whether the tag
            // goes to order or to consumption.
            if (sortDialog == dialog) {
            	queryParameter.order = (Integer) item.tag;
                sortText.setText(item.name);
                Logger.error("mSortDialog ="+item.tag);
            }else if(filterDialog ==  dialog){
            	queryParameter.consumption = (Integer) item.tag;
                reservationText.setText(item.name);
                Logger.error("mFilterDialog ="+item.tag);
            }
        }
    };
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        	// The distribution checkbox has no tag while every label checkbox carries its bean,
        	// which is how one listener tells them apart.
        	if (buttonView.getTag() == null) {
        		// Checked stores 2, unchecked stores 0, matching the assigned == 2 test in
        		// initData.
        		queryParameter.assigned = isChecked ? 2 : 0;
        	}else{
        		CustomerLabelViewData  bean = 	(CustomerLabelViewData) buttonView.getTag();
                if (isChecked) {
                	selectedLabels.put(bean.id, bean);
    			}else {
    				selectedLabels.remove(bean.id);
    			}
        	}
        }
    };
    /**
     * 客户标签 adapter
     */
    private class LabelAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return labels.size();
        }

        @Override
        public Object getItem(int position) {
            return labels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = View.inflate(BMapManager.getContext(), R.layout.xwm_layou_customer_filter_item, null);
            }
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_tag);
            LinearLayout tagll = (LinearLayout) view.findViewById(R.id.ll_tag);
            CustomerLabelViewData item = (CustomerLabelViewData) getItem(position);
            // The shared listener finds the label through this tag, so it must be set on every
            // reuse of the row view, before setChecked below fires that listener.
            checkBox.setTag(item);
            // A label with id -1 shows the extra ll_tag layout, and its checkbox text and state
            // are not set here.
            if (item.id == -1) {
            	tagll.setVisibility(View.VISIBLE);
	        }else{
	            tagll.setVisibility(View.GONE);
	            String text = item.name;
	            // 超过 5 个字时换行并缩小字号
	            if (text.length()> 5) {
	            	  StringBuffer buffer = new StringBuffer();
	            	  text = buffer.append(text.substring(0, 5)).append("\n").append(text.substring(5)).toString();
	            	  checkBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
				}else{
					checkBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				}
	            Logger.error("textSize = "+checkBox.getTextSize());
	            checkBox.setText(text);
	            // On a recycled row the shared listener is already attached, so this call passes
	            // through it again; it only re-puts or re-removes the same id, leaving the
	            // selection unchanged apart from swapping in the real bean.
	            checkBox.setChecked(selectedLabels.get(item.id) != null);
	        }
            // On a newly inflated row the listener is attached only after setChecked, so binding
            // the initial state does not touch selectedLabels.
            checkBox.setOnCheckedChangeListener(checkedChangeListener);
            return view;
        }
    }   
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getActivityParamBundle();
		if (b != null) {
			messageType = b.getInt("message_type");
			// This replaces the default QueryParameter, so the caller's earlier filter is shown
			// and edited instead of a blank one.
			queryParameter = (QueryParameter) b.getSerializable("query");
		}
	}

	@Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_filter_customer, null);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreatedComplete(View contentView, Bundle savedInstanceState, Object previousViewData) {
        hideTitleBar();
        // The label grid stays empty until the response arrives in updateViewWithSuccessData.
        CustomerController.getInstance().requestLabelList();
    }

    @Override
    public void onClick(View v) {
        if (v == closeImage) {
            finishActivity();
        } else if (v == iv_clean) {
            reset();
        } else if(v == filterLayout){
        	filterDialog.show();
        }else if(v == sortLayout){
        	sortDialog.show();
        }else if(v == commitText){
        	// Only the map's contents as they are now reach the query; labels toggled after commit
        	// are not sent.
        	queryParameter.setLabels(selectedLabels);
        	Intent intent=new Intent();
        	intent.putExtra(IntentKey.QUERY_PARAMETER, queryParameter);
        	// RequestCode.CUSTOMER_FILTER is passed as the result code, so the caller must check
        	// for that value in its result handling.
        	getActivity().setResult(RequestCode.CUSTOMER_FILTER, intent);
			finishActivity();
        }
    }
	@Override
	protected void onRegisterControllerActions() {
		// Registering for Customer_ListLabel is what routes the label request's outcome to the two
		// update methods below.
		super.registerControllerAction(CustomerController.getInstance(), ActionCode.Customer_ListLabel);
	}

	@Override
	public void updateViewWithSuccessData(
			ControllerAction controllerAction,
			ActionType fwAction, ResponseData data, Bundle bundle) {
		if (ActionCode.Customer_ListLabel.equals(fwAction)) {
	      	 showNormalView();
	      	 ListResponse response = (ListResponse) data;
	      	 // The adapter reads the labels field on every call, so swapping the list reference
	      	 // and then notifying is enough to redraw the grid with the new labels.
	      	 labels = response.getList();
	      	 adapter.notifyDataSetChanged();
		}
    }

	@Override
	public void updateViewWithFailData(
			ControllerAction controllerAction,
			ActionType fwAction,
			ErrorInfo error, Bundle bundle) {
		if (ActionCode.Customer_ListLabel.equals(fwAction)) {
	      	 // Only a failed label request shows the error view; failures of other actions are not
	      	 // handled here.
	      	 showErrorView(error);
		}
	}
    
}
