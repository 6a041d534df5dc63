/*
 * Fills the base screen's explanation list for the Dealed status with the lines of the
 * xwm_handle_recommend_dealed string array, one row per string; the base class calls
 * setupListContent only when status is Dealed.
 */
package com.xw.merchant.view.service.recommendhandle;

import android.content.Context;

import com.xw.base.adapter.ViewHolder;
import com.xw.common.widget.CustomListView;
import com.xw.merchant.R;

import java.util.Arrays;
import java.util.List;

/**
 * 推荐处理-转让开店-选址异议处理备注
 *
 */
public class HandleDealedTransferOrSitingFragment extends BaseRemarkTransferOrSitingFragment {

    @Override
    protected void setupListContent() {
        String[] items = getResources().getStringArray(R.array.xwm_handle_recommend_dealed);
        DealedAdapter adapter = new DealedAdapter(getActivity(), Arrays.asList(items));
        interpretationList.setAdapter(adapter);
    }

    /**
     * Each row tags its view with the string and shows that string in tv_content.
     */
    public class DealedAdapter extends CustomListView.ListAdapter2<String> {

        public DealedAdapter(Context context, List<String> lists) {
            super(context, lists, R.layout.xwm_layout_recommend_handle_dealed_item);
        }

        @Override
        public void bindView(ViewHolder viewHolder, String item) {
            viewHolder.getConvertView().setTag(R.id.xw_data_item, item);
            viewHolder.setText(R.id.tv_content, item);
        }
    }

}
