/*
 * Lets callers replace the three header labels: one for pulling, one once the pull passes the
 * release point, and one while refreshing.
 */
package com.norviria.video.view.pullToRefresh;

/**
 * 下拉头部的文字：下拉中、松开刷新、刷新中
 */
public interface ILoadingLayout {

    void setPullLabel(CharSequence pullLabel);

    void setReleaseLabel(CharSequence releaseLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);
}
