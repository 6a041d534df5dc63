/*
 * Shows a brand's product photos and store photos as two tabs of a pager. Both photo lists are
 * read from the activity's parameter bundle in onCreate. When the content view is built, each list
 * goes to its own NationwideBrandPhotoFragment, and the inner adapter serves those fragments in
 * order, with titles from two string resources. The tab strip is bound to the pager and also
 * switches pages directly when a tab is clicked. No controller actions are registered, so the
 * screen shows its normal view as soon as creation completes.
 */
package com.xw.merchant.view.brand;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.view.SimpleViewPager;
import com.xw.common.bean.PhotoInfo;
import com.xw.common.manager.ComponentFactory;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.view.BaseViewFragment;
import com.xw.merchant.widget.scrollable.CustomPagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:    品牌界面的 商品图 和 招商门店图 的ViewPager
 */
public class NationwideBrandPhotoMainFragment extends BaseViewFragment {

    private List<PhotoInfo> productPhotos;
    private List<PhotoInfo> storePhotos;

    private CustomPagerSlidingTabStrip tabStrip;
    private SimpleViewPager pager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If there is no parameter bundle, both lists stay null and are still handed to the photo
        // fragments in setupViewPager.
        Bundle bundle = getActivityParamBundle();
        if (bundle != null) {
            productPhotos = bundle.getParcelableArrayList("productPhotos");
            storePhotos = bundle.getParcelableArrayList("storePhotos");
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xwm_frag_nationwide_brand_photo_main, null);
        initViews(view);

        // Must run after initViews, because it uses pager and tabStrip, which are null until the
        // layout has been searched.
        setupViewPager();

        return view;
    }

    private void initViews(View view) {
        tabStrip = (CustomPagerSlidingTabStrip) view.findViewById(R.id.pagerStrip);
        pager = (SimpleViewPager) view.findViewById(R.id.pager);
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        TitleBar2 titleBar = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
        titleBar.setTitle(R.string.xwm_nationwide_brand_produce_photo);
        titleBar.enabled = false;
        return titleBar;
    }

    private void setupViewPager() {
        List<BaseViewFragment> fragments = new ArrayList<>();
        fragments.add(NationwideBrandPhotoFragment.newInstance(productPhotos));
        fragments.add(NationwideBrandPhotoFragment.newInstance(storePhotos));
        PhotoPagerAdapter adapter =
                new PhotoPagerAdapter(getChildFragmentManager(), fragments);
        pager.setAdapter(adapter);
        // With only two pages, a limit of 2 keeps the page that is not showing alive, so switching
        // tabs does not rebuild either photo fragment.
        pager.setOffscreenPageLimit(2);
        tabStrip.setViewPager(pager);
        tabStrip.setOnClickTabListener(new CustomPagerSlidingTabStrip.OnClickTabListener() {
            @Override
            public void onClickTab(View v, int index) {
                // Passing false jumps straight to the clicked page without the scroll animation.
                pager.setCurrentItem(index, false);
            }
        });
    }

    @Override
    public void onViewCreatedComplete(View contentView, Bundle savedInstanceState,
                                      Object controlData) {
        // Nothing is loaded from a controller here, since both photo lists already came from the
        // bundle.
        showNormalView();
    }

    @Override
    protected void onRegisterControllerActions() {
    }

    /**
     * No actions are registered above, so this callback and the failure callback have nothing to
     * handle.
     */
    @Override
    public void updateViewWithSuccessData(ControllerAction action, ActionType actionType,
                                          ResponseData res, Bundle controlData) {
    }

    @Override
    public void updateViewWithFailData(ControllerAction action, ActionType actionType,
                                       ErrorInfo error, Bundle controlData) {
    }

    /**
     * Keeps the page fragments in a SparseArray keyed by position, so getItem and getCount read
     * from the same store.
     */
    private class PhotoPagerAdapter extends FragmentPagerAdapter {
        private SparseArray<BaseViewFragment> fragments = new SparseArray<>();
        /**
         * The title order must match the fragment order in setupViewPager: index 0 is the product
         * photos and index 1 is the store photos. getPageTitle indexes this array directly.
         */
        private final String[] titles = new String[]{getString(R.string.xwm_nationwide_brand_produce_photo),
                getString(R.string.xwm_nationwide_brand_store_photo)};

        public PhotoPagerAdapter(FragmentManager fm, List<BaseViewFragment> fs) {
            super(fm);
            for (int i = 0; i < fs.size(); i++) {
                fragments.put(i, fs.get(i));
            }
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After recreation, FragmentPagerAdapter can return a fragment the FragmentManager
            // already holds instead of calling getItem. Storing the returned fragment keeps the
            // array pointing at the instance that is actually attached.
            BaseViewFragment fragment = (BaseViewFragment) super.instantiateItem(container, position);
            fragments.put(position, fragment);
            return fragment;
        }
    }

}
