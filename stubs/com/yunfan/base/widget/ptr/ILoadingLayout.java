// Stand-in for the pull-to-refresh library's ILoadingLayout (library not served): the labels that
// a header or footer shows while pulled, ready to release, and refreshing.
package com.yunfan.base.widget.ptr;

public interface ILoadingLayout {

    void setPullLabel(CharSequence pullLabel);

    void setReleaseLabel(CharSequence releaseLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);
}
