/*
 * Shows the current account's two QR codes, one for merchants and one for customers, as pages of a
 * view pager with a tab indicator above them. onCreate builds the label and content list and the
 * pager adapter, and that adapter creates one ContentFragment per entry up front.
 * onCreateViewIfNull then binds the adapter and the indicator to the inflated views. The shared
 * items list feeds both page content and tab labels by index, so pages and tabs stay in the same
 * order, and each page encodes its bitmap only when its view is created.
 */
package com.xw.common.ui.other;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xw.base.component.qrcode.encode.core.QRCodeEncoder;
import com.xw.base.view.SimpleViewPager;
import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.R;
import com.xw.common.config.AppConfig;
import com.xw.common.fragment.BaseFragment;
import com.xw.common.manager.ComponentFactory;
import com.xw.common.widget.CenterPageIndicator;

import in.srain.cube.views.pager.PageIndicator;
import in.srain.cube.views.pager.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 二维码界面
 */
public class QRCodeFragment extends BaseFragment {

    //-------------------------------------------------
    private PageIndicator indicator;
    private SimpleViewPager viewPager = null;
    private ContentPagerAdapter pagerAdapter = null;
    /**
     * 是否开启滑动切换页面的动画(默认true)
     */
    protected boolean smoothScroll = true;
    /**
     * tab页标签是否可以点击(默认true)
     */
    protected boolean indicatorClickable = true;
    /**
     * 内容项各个标签对应的布局文件
     */
    protected int indicatorItemLayoutId = R.layout.xw_view_qrcode_indicator_item;
    /** 各页的标签与二维码内容 */
    private List<QRCodeItem> items = null;
    private TabPageIndicator.ViewHolderCreator viewHolderCreator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both QR contents are derived from this one promo code through AppConfig.
        String code = ComponentFactory.getInstance().getAccountManager().getCurrentAccount().getUserProfileBean().getPromoCode();
        //二维码内容
        String merchantQrcodeContent = AppConfig.getMerchantQrcodeContent(code);
        //二维码内容
        String customerQrcodeContent = AppConfig.getCustomerQrcodeContent(code);
        //组织二维的数据
        items = new ArrayList<QRCodeItem>();
        // List order fixes page order: index 0 is the merchant code and index 1 the customer code,
        // and the tab labels use the same indices.
        items.add(new QRCodeItem(getString(R.string.xw_qrcode_merchant), merchantQrcodeContent));
        items.add(new QRCodeItem(getString(R.string.xw_qrcode_customer), customerQrcodeContent));
        // This has to come after items is filled, because the adapter's constructor sizes its
        // fragment array from items and copies each content into it.
        pagerAdapter = new ContentPagerAdapter(getChildFragmentManager());
    }

    @Override
    public View onCreateViewIfNull(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xw_frag_qrcode, null);
        // 初始化控件
        initViews(view);
        // 初始化tab页签样式
        initTabStyle();
        // 初始化事件监听
        initListeners();
        return view;
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar2 = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar2.setTitle(R.string.xw_qrcode);
        return titleBar2;
    }

    protected void initViews(View view) {
        viewPager = (SimpleViewPager) view.findViewById(R.id.xw_viewpager);
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, which is 2 here, so every page stays attached and
        // neither QR bitmap is re-encoded when the user swipes back.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        // tab title bar
        indicator = (PageIndicator) view.findViewById(R.id.xw_viewpager_indicator);
        // 绑定viewHolderCreator
        viewHolderCreator = createViewHolderCreator();
        // Configures the indicator according to its concrete type before it is attached to the
        // pager on the next step.
        bindIndicator(indicator, viewHolderCreator);

        indicator.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    private void initTabStyle() {

    }

    private void initListeners() {

    }

    /**
     * 绑定指示器视图Holder构造器
     *
     * @param indicator
     * @param viewHolderCreator
     */
    private void bindIndicator(PageIndicator indicator, TabPageIndicator.ViewHolderCreator viewHolderCreator) {
        // Only TabPageIndicator and CenterPageIndicator are configured; an indicator of any other
        // type is left as it is and gets no view holder creator.
        if (indicator instanceof TabPageIndicator) {
            Log.v("QRCodeFragment", "initPageIndicator>>>It's TabPageIndicator");
            TabPageIndicator tabPageIndicator = (TabPageIndicator) indicator;
            // cube-sdk 1.0.44's TabPageIndicator has no smooth-scroll or clickable setting
            tabPageIndicator.setViewHolderCreator(viewHolderCreator);
        } else if (indicator instanceof CenterPageIndicator) {
            Log.v("QRCodeFragment", "initPageIndicator>>>It's CenterPageIndicator");
            CenterPageIndicator centerPageIndicator = (CenterPageIndicator) indicator;
            // smoothScroll and indicatorClickable are protected so a subclass can change them, but
            // they are applied only when the indicator is a CenterPageIndicator.
            centerPageIndicator.setSmoothScroll(smoothScroll);
            centerPageIndicator.setIndicatorClickable(indicatorClickable);
            centerPageIndicator.setViewHolderCreator(viewHolderCreator);
        }
    }

    /** 创建标签视图Holder构造器,无数据时返回null */
    protected TabPageIndicator.ViewHolderCreator createViewHolderCreator() {
        // items is filled in onCreate, so null is returned only if this is called before onCreate
        // has run.
        return items == null ? null : new TabPageIndicator.ViewHolderCreator() {

            @Override
            public TabPageIndicator.ViewHolderBase createViewHolder() {
                // Each tab gets a new holder, because a holder keeps a reference to the one label
                // view it created.
                return new IndicatorItemHolder();
            }
        };
    }

    private class ContentPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Built once in the constructor and handed out by getItem, so the adapter reuses these
         * instances instead of building fragments on demand.
         */
        private ContentFragment fragments[] = null;

        public ContentPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);

            fragments = new ContentFragment[items.size()];
            for (int i = 0; i < items.size(); i++) {
                QRCodeItem item = items.get(i);
                fragments[i] = new ContentFragment();
                // The content travels in the arguments bundle set here, and ContentFragment reads
                // it back only in onCreateView.
                fragments[i].setContent(item.content);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments == null ? null : fragments[position];
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.length;
        }
    }


    //----------------------------------------------------------------------------------------------
    private static final class QRCodeItem {
        public String label;
        public String content;

        public QRCodeItem(String label, String content) {
            this.label = label;
            this.content = content;
        }
    }

    //----------------------------------------------------------------------------------------------
    private class IndicatorItemHolder extends TabPageIndicator.ViewHolderBase {
        private TextView nameView;

        @Override
        public View createView(LayoutInflater layoutInflater, int index) {
            // indicatorItemLayoutId can be replaced by a subclass, but the layout it names must
            // contain a TextView with id xw_indicator_item_name.
            View view = layoutInflater.inflate(indicatorItemLayoutId, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // 初始化控件
            this.nameView = (TextView) view.findViewById(R.id.xw_indicator_item_name);
            // index is the tab position, so it picks the same item whose content feeds that page
            // index in the adapter.
            QRCodeItem item = items.get(index);
            this.nameView.setText(item.label);
            return view;
        }

        @Override
        public void updateView(int index, boolean select) {
            // Toggles the selected state so the label's layout can style the current tab; this
            // relies on createView having run first to set nameView.
            nameView.setSelected(select);
        }
    }

    //----------------------------------------------------------------------------------------------
    public static class ContentFragment extends Fragment {
        private String content = null;
        private ImageView imageView = null;

        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.xw_frag_qrcode_content, null);

            imageView = (ImageView) view.findViewById(R.id.xw_image);
            // Read from the arguments, which a fragment recreated by the state adapter keeps.
            content = getArguments() == null ? null : getArguments().getString("content");

            // With no arguments or no content string, the image view is left empty and nothing is
            // encoded.
            if (content != null) {
                long beginTime = System.currentTimeMillis();

                // Encoding runs on the main thread while the view is being built, and the next
                // line logs how many milliseconds it took.
                Bitmap bitmap = new QRCodeEncoder().encode(content, null, 500, Color.WHITE);
                Log.v("QRCodeFragment", "onCreateView>>>usedTime=" + (System.currentTimeMillis() - beginTime));
                imageView.setImageBitmap(bitmap);
            }
            return view;
        }

        public void setContent(String content) {
            this.content = content;
            // A fresh bundle replaces any earlier arguments, so only the last content passed is
            // kept.
            Bundle args = new Bundle();
            args.putString("content", content);
            setArguments(args);
        }
    }
}
