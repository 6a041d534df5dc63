/*
 * Records in the private "gotoguid" SharedPreferences that the guide has been shown, as soon as
 * the fragment is created; the key depends on whether AppConfig.appType is the customer app. It
 * also declares a nested fragment that shows one image resource stretched over the whole view.
 */
package com.xw.common.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xw.common.config.AppConfig;
import com.xw.common.constant.MerchantType;

/**
 * Description:方便实现启动引导页面
 */
@Deprecated
public abstract class BaseGuidFragment extends BaseFragment {

    /**
     * The host activity, captured in onCreate for preference access.
     */
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        SharedPreferences sp = context.getSharedPreferences("gotoguid", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // 标记已显示过引导页
        if (MerchantType.XwCustomer.equals(AppConfig.appType)) {
            // The customer app writes its own key; every other app type writes the merchant key.
            editor.putInt("gotoguidflagcustomer", 1);
        } else {
            editor.putInt("gotoguidflagmerchant", 1);
        }
        // commit() writes to storage synchronously before onCreate returns.
        editor.commit();
    }

    /**
     * 自定义Fragment,用于显示一张图片
     */
    public static class ImageFragment extends Fragment {

        private int imageResId;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(imageResId);
            return imageView;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Asks for a garbage collection after each image page is destroyed.
            System.gc();
        }

    }

}
