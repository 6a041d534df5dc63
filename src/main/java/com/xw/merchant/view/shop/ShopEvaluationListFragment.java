/*
 * Shows a pull-to-refresh list of shop ratings, each row with avatar, name, date, star rating,
 * text and a row of photo thumbnails. The fragment subscribes to Rating_List results from
 * ShopController, starts the first load once its view is ready, and handles each result in
 * updateViewWithSuccessData or updateViewWithFailData, which either fill the adapter or choose
 * between the list and an error view. The adapter's refresh and load-more callbacks call the
 * controller again, so later loads come back through the same two update methods. Tapping a
 * thumbnail opens one shared full-screen popup at that photo's index.
 */
package com.xw.merchant.view.shop;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xw.base.util.DateUtil;
import com.xw.base.util.DisplayUtil;
import com.xw.base.adapter.ViewHolder;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.adapter.BaseListAdapter;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.CircleImageView;
import com.xw.common.widget.FullScreenSlideNetworkPopupWindow;
import com.xw.common.widget.PullToRefreshLayout;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.model.ListResponse;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.constant.ActionCode;
import com.xw.merchant.controller.ShopController;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.viewdata.rating.RatingViewData;

/**
 * 店铺评价列表
 */
public class ShopEvaluationListFragment extends BaseViewFragment {

    @ViewInject(R.id.mlistView)
    private PullToRefreshLayout listView;
    private RatingListAdapter adapter;

    @Override
    protected void onRegisterControllerActions() {
        // Subscribes to Rating_List results; both update methods below ignore every other action
        // type.
        registerControllerAction(ShopController.getInstance(), ActionCode.Rating_List);
    }

    @Override
    public void onViewCreatedComplete(View viewCreated, Bundle savedInstanceState, Object userStatus) {
        super.showNormalView();
        // The loading dialog is shown before the first request, and the first load is the same
        // call that the adapter's onRefresh makes.
        super.showLoadingDialog();
        ShopController.getInstance().loadRatings(1);
    }

    @Override
    public void updateViewWithSuccessData(ControllerAction action, ActionType actionType, ResponseData data, Bundle userStatus) {
        if (ActionCode.Rating_List.equals(actionType)) {
            // Replaces the adapter contents with the response; the cast assumes Rating_List
            // success data is always a ListResponse.
            adapter.setData((ListResponse) data);
            showNormalView();
        }

    }

    @Override
    public void updateViewWithFailData(ControllerAction action, ActionType actionType, ErrorInfo error, Bundle userStatus) {
        if (ActionCode.Rating_List.equals(actionType)) {
            // If rows from an earlier load are still shown, the list stays visible and only a
            // toast appears; the full error view is used only when nothing has loaded yet. For
            // example, a failed load-more after ten rows keeps those ten rows on screen.
            if (adapter.getData().size() > 0) {
                super.showNormalView();
            } else {
                showErrorView(error);
            }
            showToast(error.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitle(R.string.xwm_service_evaluation);
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 tb = ComponentFactory.getInstance().getTitleBarFactory()
                .createTitleBar(getActivity());
        tb.setTitle(getTitle());
        return tb;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_evaluation_list, null);
        // Injection must run before initListView, because it is what assigns the listView field
        // that initListView uses.
        ViewUtils.inject(this, view);
        initHeader();
        initListView();
        return view;
    }

    private void initHeader() {

    }

    private void initListView() {
        listView.setPullEnabled(true, true);
        // The adapter is created here, before onViewCreatedComplete starts loading, so both update
        // methods can use it when a result arrives.
        adapter = new RatingListAdapter(getActivity());
        listView.setViewEmpty(R.layout.xwm_layout_datanull);
        listView.setAdapter(adapter, true);
    }

    /**
     * Binds RatingViewData rows and sends the list's pull gestures back to ShopController.
     */
    private class RatingListAdapter extends BaseListAdapter<RatingViewData> {
        /**
         * A single popup is created per adapter and reused by every thumbnail in every row.
         */
        private FullScreenSlideNetworkPopupWindow imagePopupWindow;

        public RatingListAdapter(Context context) {
            super(context, R.layout.xwm_layout_rating_list_item);
            imagePopupWindow = new FullScreenSlideNetworkPopupWindow(getActivity());
        }

        @Override
        public void onRefresh() {
            ShopController.getInstance().loadRatings(1);
        }

        @Override
        public void onLoadMore() {
            ShopController.getInstance().loadMoreRatings(1);
        }

        @Override
        public void bindView(ViewHolder holder, final RatingViewData viewData) {
            CircleImageView headerImageView = (CircleImageView) holder.getView(R.id.iv_header);
            TextView nameTextView = (TextView) holder.getView(R.id.tv_name);
            TextView dateTextView = (TextView) holder.getView(R.id.tv_date);
            RatingBar ratingBar = (RatingBar) holder.getView(R.id.ratingbar);
            TextView contentTextView = (TextView) holder.getView(R.id.tv_content);
            LinearLayout photoLayout = (LinearLayout) (holder.getView(R.id.ll_photos));
            View view = holder.getView(R.id.item_line);

            ComponentFactory.getInstance().getImageLoader().displayImage(headerImageView, viewData.getAvatarUrl(),
                    R.drawable.xwm_ic_avatar_default96);
            nameTextView.setText(viewData.getName());
            dateTextView.setText(DateUtil.formatDate(viewData.getDate()));
            ratingBar.setRating(viewData.getRating());
            contentTextView.setText(viewData.getContent());
            // Rows are reused through the holder, so old thumbnails are removed first; without
            // this, a reused row would keep the previous rating's photos.
            photoLayout.removeAllViews();
            //需要对多图进行适应
            if (viewData.getPhotos() != null) {
                int size=viewData.getPhotos().size();
                for (int i=0;i<size;i++) {
                    ImageView imageView = new ImageView(getActivity());
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Each thumbnail is a 75dp square with a 5dp left margin on all but the first,
                    // so three photos take 3×75 + 2×5 = 235dp.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayUtil.dpToPx(75), DisplayUtil
                            .dpToPx(75));
                    if(i!=0){
                        lp.leftMargin = DisplayUtil.dpToPx(5);
                    }
                    imageView.setLayoutParams(lp);
                    // The photo's index is stored on the view so the click handler opens the popup
                    // at that photo within the full photo list.
                    imageView.setTag(R.id.xw_data_item, i);
                    imageView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Integer tempCurrentIndex = (Integer) v.getTag(R.id.xw_data_item);
                            imagePopupWindow.showWithPhotos(tempCurrentIndex, viewData.getPhotos());
                        }
                    });
                    // A null entry in the photo list is passed as an empty URL instead of being
                    // dereferenced.
                    ComponentFactory.getInstance().getImageLoader()
                            .displayImage(imageView,viewData.getPhotos().get(i) != null ? viewData.getPhotos().get(i).getUrl() : "",
                                    R.drawable.xw_ic_error_pager_default);
                    photoLayout.addView(imageView, lp);
                    
            
                }
            }

            // Hides the divider only on the last row: with 5 items, position 4 gives 4 + 1 == 5,
            // so its line is hidden.
            if (holder.getPosition() + 1 == getCount()) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }

    }
}
