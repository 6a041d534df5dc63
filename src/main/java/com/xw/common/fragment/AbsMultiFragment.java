/*
 * Base fragment that hosts several child fragments in one container and shows one at a time.
 * onCreate builds the children from the subclass's class names, swapping in restored children
 * found by tag. onCreateViewIfNull then adds them all hidden, and onViewCreated shows the child at
 * currentIndex. Title bar and navigation clicks go to the current child, and children report
 * events through dispatchFragmentEvent to handleFragmentEvent.
 */
package com.xw.common.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于多Fragment容器的基类
 * 子类 {@link #getFragmentClassNames()} 指定要加载的Fragment列表
 * 子类 {@link #handleFragmentEvent(BaseFragment, String, Object)} 用来处理子Fragment发出的事件
 */
public abstract class AbsMultiFragment extends BaseFragment {

    /**
     * All children are added to this container id, so the inflated layout must contain a view with
     * it.
     */
    protected static final int containerId = R.id.xw_container_multi;

    private String[] fragmentClassNames;

    /**
     * Index into fragments of the visible child; it starts at 0, so the first class name is shown
     * first.
     */
    protected int currentIndex = 0;

    private List<BaseFragment> fragments;

    @Override
    public TitleBar2 onCreateTitleBar() {
        // Before onCreate fills the list, or when a subclass supplies no class names, there is no
        // child to ask, so no title bar is built.
        if (fragments == null || fragments.size() == 0) {
            return null;
        }
        else {
            return getCurrentFragment().onCreateTitleBar();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentClassNames = getFragmentClassNames();
        Bundle bundle = getActivityParamBundle();
        fragments = createFragments(fragmentClassNames, bundle);
        // After a restore the child manager already holds the children; they take the new
        // instances' places, so the title bar and switchTo reach the attached ones.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment restored = getChildFragmentManager().findFragmentByTag("xw_multi_" + i);
            if (restored instanceof BaseFragment) {
                fragments.set(i, (BaseFragment) restored);
            }
        }
    }

    @Override
    public View onCreateViewIfNull(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xw_frag_common_multi, null);
        FragmentManager fragmentManager = getChildFragmentManager();

        // 将所有关联Fragment加进来
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment;
        for (int i = 0; i < fragments.size(); i++) {
            fragment = fragments.get(i);
            // Restored children are already added, and adding a fragment twice makes
            // FragmentManager throw; every child is still hidden so that only switchTo decides
            // what shows.
            if (!fragment.isAdded()) {
                transaction.add(containerId, fragment, "xw_multi_" + i);
            }
            transaction.hide(fragment);
        }
        transaction.commitAllowingStateLoss();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState, Object object) {
        super.onViewCreated(view, savedInstanceState, object);
        // Passing true forces the show even though currentIndex already equals the target, because
        // every child was just hidden.
        switchTo(currentIndex, true);
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View v, int buttonWhich) {
        return getCurrentFragment().onTitleBarNavigationButtonClick(v, buttonWhich);
    }

    /**
     * 由子Fragment分发事件
     */
    public void dispatchFragmentEvent(BaseFragment subFragment, String event, Object value) {
        handleFragmentEvent(subFragment, event, value);
    }

    /**
     * 子类覆盖这个返回Fragment列表
     *
     * @return Fragment路径列表
     */
    abstract protected String[] getFragmentClassNames();

    /**
     * 实例化fragments
     */
    protected List<BaseFragment> createFragments(String[] fragmentsPath, Bundle bundle) {
        List<BaseFragment> fragments = new ArrayList<BaseFragment>(fragmentsPath.length);
        String fn;
        BaseFragment fragment;
        for (int i = 0; i < fragmentsPath.length; i++) {
            fn = fragmentsPath[i];
            // Each class is created by name with the same bundle as arguments; a class that is not
            // a BaseFragment fails the cast.
            fragment = (BaseFragment) Fragment.instantiate(getActivity(), fn, bundle);
            fragments.add(fragment);
        }
        return fragments;
    }

    /**
     * 处理子Fragment分发的事件
     */
    abstract protected void handleFragmentEvent(BaseFragment subFragment, String event, Object value);

    /**
     * 获得当前显示的Fragment
     *
     * @return BaseFragment
     */
    public BaseFragment getCurrentFragment() {
        return fragments.get(currentIndex);
    }

    /**
     * 获得指定索引的Fragment
     *
     * @return Fragment
     */
    public BaseFragment getFragment(int index) {
        return fragments.get(index);
    }

    /**
     * 选择一个Fragment
     */
    public void selectFragment(int index) {
        switchTo(index, false);
    }

    /**
     * 切换Fragment
     *
     * @param redraw 是否重新加载
     */
    private void switchTo(int index, boolean redraw) {
        // Does nothing when the index is unchanged; for example selectFragment(1) while child 1 is
        // shown is a no-op, whereas switchTo(0, true) hides and then shows child 0 in one
        // transaction.
        if (currentIndex != index || redraw) {
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            // 隐藏其他Fragment
            transaction.hide(fragments.get(currentIndex));

            // 显示当前的Fragment
            transaction.show(fragments.get(index));

            transaction.commitAllowingStateLoss();
            // Updated right after the commit is queued, so getCurrentFragment and title bar
            // delegation see the new child at once.
            currentIndex = index;
        }
    }
}
