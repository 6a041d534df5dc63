/*
 * Base fragment for stacking fragments in container views. Each instance gets a tag from a shared
 * counter when it is constructed. startFragment adds a fragment to a container on the back stack,
 * passes on the container ids, and hides the tracked fragment or this one; finishFragment pops the
 * back stack. Both container ids start at -1, so the start helpers do nothing until the setters
 * give them real ids.
 */
package com.xw.common.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xw.base.util.Logger;

/**
 * Fragment的缺省实现，方便操作Activity中的Fragment
 */
public class PlainFragment extends Fragment {
    private static final String TAG = "PlainFragment";

    /**
     * 本地fragment标识号<br/>
     * 用于缺省创建本Fragment时为本fragment自动生成一个唯一id<br/>
     * 也用于startFragment()时如果没有使用id就为其添加一个自动生成的id
     */
    private static long mAutoID = 0L;
    /**
     * Decimal form of the counter value, for example "1" for the first instance; it is the default
     * tag in startFragment.
     */
    private String mAutoCreateTag = null;
    
    /**
     * 本fragment的容器View id.<br/>
     * 有可能是这个fragment所属的Activity的容器View id，还有可能是打开这所属的Activity的来源Fragment的容器view id。
     */
    private int mActivityContainerViewId = -1;
    /**
     * 来源Fragment的容器view id，或者同Activity的容器view id。
     */
    private int mFromContainerViewId = -1;
    
    /**
     * 本fragment所属的Activity的容器View中当前显示的Fragment的TAG
     */
    private String mCurrentTagInAcitivityContainer = null;
    
    /**
     * 构造函数
     */
    public PlainFragment(){
        init();
    }
    
    private void init(){
        mAutoCreateTag = String.valueOf(createAutoID());
    }
    
    /**
     * 本地fragment标识号<br/>
     * 用于缺省创建本Fragment时为本fragment自动生成一个唯一id<br/>
     * 也用于startFragment()时如果没有使用id就为其添加一个自动生成的id
     */
    private static synchronized long createAutoID(){
        if((++mAutoID)>(Long.MAX_VALUE-10)){//防溢出
            Logger.debug(TAG, "createAutoID>>>mAuto exceeds limit.");
            mAutoID = 0;
        }
        return mAutoID;
    }


    public final String getAutoTag(){
        return mAutoCreateTag;
    }
    
    
    /**
     * 以本fragment所属的Activity的容器View id作为容器view来启动一个Fragment<br/>
     * 参见{@link #startFragment(int, BaseFragment, String)}
     */
    public final void startFragmentInActivityContainer(BaseFragment fragment, String tag){
        // -1 means the id was never set; the call then only logs.
        if(mActivityContainerViewId==-1){
            Logger.error(TAG, "startFragmentInActivityContainer>>>mActivityContainerViewId is invalid");
            return;
        }
        startFragment(mActivityContainerViewId, fragment, tag);
    }
    
    /**
     * 以来源Fragment的容器View id作为容器view来启动一个Fragment<br/>
     * 参见{@link #startFragment(int, BaseFragment, String)}
     */
    public final void startFragmentInFromContainer(BaseFragment fragment, String tag){
        if(mFromContainerViewId==-1){
            Logger.error(TAG, "startFragmentInFromContainer>>>mFromContainerViewId is invalid");
            return;
        }
        startFragment(mFromContainerViewId, fragment, tag);
    }
    
    /**
     * 在Activity的指定的容器view中启动一个Fragment<br/>
     * @param containerViewId 容器view id
     * @param tag 指定tag。 填null则使用自动生成的TAG
     */
    public final void startFragment(int containerViewId, BaseFragment fragment, String tag){
        // With a null tag the new fragment's auto tag is used, both as its tag and as the back
        // stack entry name.
        if (tag == null) {
            tag = fragment.getAutoTag();
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The new fragment inherits this fragment's container ids, not containerViewId, so it can
        // start further fragments in the same containers.
        fragment.setActivityContainerViewId(mActivityContainerViewId);
        fragment.setFromContainerViewId(mFromContainerViewId);
        transaction.add(containerViewId, fragment, tag);
        transaction.addToBackStack(tag);
        // When the target is the activity container, the new fragment records its own tag as
        // current, and the fragment under the old current tag is hidden if it exists. This
        // fragment's own current tag is not changed.
        if(containerViewId==mActivityContainerViewId){//如果所加Fragment直接加入到Activity容器中，则加入Activity的fragment管理循环
            fragment.setCurrentTagInAcitivityContainer(tag);
            String currentTag = getCurrentTagInAcitivityContainer();//原来的Fragment tag
            if(currentTag!=null){
                Fragment ff = getFragmentManager().findFragmentByTag(currentTag);
                if(ff!=null){
                    transaction.hide(ff);//隐藏原来的Fragment，显示新加，并管理起来
                }
            }
        }else{//由一个Activity中的Fragment打开新的Fragment
            // Otherwise the new fragment keeps the same current tag, and this fragment is hidden
            // beneath it.
            fragment.setCurrentTagInAcitivityContainer(getCurrentTagInAcitivityContainer());
            transaction.hide(this);
        }
        
        // commitAllowingStateLoss does not throw after the activity has saved its state, but the
        // change can be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();//加一个Fragment
    }
    
    /**
     * 关闭当前Fragment.
     */
    public final void finishFragment(){
        // Pops the top back stack entry, which is the most recently added fragment; false means
        // there was nothing to pop.
        boolean returnState = getFragmentManager().popBackStackImmediate();
        if(!returnState){
            Logger.debug(TAG, "finishFragment>>>popBackStackImmediate() returns false. Does it fail?");
        }
    }
    
    /**
     * 关闭当前Activity
     */
    public final void finishActivity(){
        // getActivity is null when the fragment is detached.
        if(getActivity() != null){
            getActivity().finish();
        }
    }
    
    public int getActivityContainerViewId() {
        return mActivityContainerViewId;
    }

    public void setActivityContainerViewId(int containerViewId) {
        this.mActivityContainerViewId = containerViewId;
    }
    
    public int getFromContainerViewId() {
        return mFromContainerViewId;
    }

    public void setFromContainerViewId(int fromViewId) {
        this.mFromContainerViewId = fromViewId;
    }

    public void setCurrentTagInAcitivityContainer(String currentTag) {
        this.mCurrentTagInAcitivityContainer = currentTag;
    }

    public String getCurrentTagInAcitivityContainer() {
        return mCurrentTagInAcitivityContainer;
    }

    /**
     * These lifecycle overrides only call through to the superclass.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
