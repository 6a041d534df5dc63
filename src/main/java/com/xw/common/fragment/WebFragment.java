/*
 * Hosts a WebView that loads either a URL or raw HTML taken from the host activity's intent
 * bundle, and adds title-bar buttons to reload the page and copy its URL. onCreateViewIfNull
 * inflates the layout, then configures the WebView: its clients send special URL schemes to other
 * activities, drive the progress bar and load an extra URL after each page finishes. Full-screen
 * video from the page is shown by placing a black overlay on the activity's decor view and
 * flipping orientation, and hiding it reverses both steps. The fields url, webView, progressBar
 * and hostActivity are shared between these callbacks, the title-bar handlers and onDestroy.
 * Subclasses override initMenuItems and onTitleBarNavigationButtonClick to add their own buttons.
 */
package com.xw.common.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.xw.base.ui.titlebar.TitleBar2;
import com.xw.base.ui.titlebar.TitleBarButton;
import com.xw.base.util.ClipboardUtils;
import com.xw.base.util.Logger;
import com.xw.base.view.ViewConfig;
import com.xw.common.R;
import com.xw.common.constant.ExtraKeys;
import com.xw.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import com.xw.common.manager.ComponentFactory;

public class WebFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set to null in onDestroy, which is why reload checks it before use.
     */
    private WebView              webView;
    private ProgressBar          progressBar;
    /**
     * Non-null only while a page's full-screen view is showing; hideCustomView sets it back to
     * null.
     */
    private FrameLayout          customViewContainer;
    /**
     * Serves as the "full-screen is showing" flag that both showCustomView and hideCustomView
     * test.
     */
    private View                 customView;

    /**
     * Set once in initWebView from the bundle and never updated when the page navigates, so getUrl
     * and copyUrl return the starting URL.
     */
    protected String             url;
    /**
     * When non-empty, this HTML is loaded instead of url.
     */
    private String               htmlData;

    private FragmentActivity     hostActivity;
    private View                 rootView;
    /**
     * Defaults to true and is overwritten in onCreateTitleBar from the "isPaid" bundle value; it
     * decides whether the menu buttons are shown.
     */
    private boolean paid = true;
    private android.webkit.WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Created lazily by initMenuItems; subclasses append their own buttons after calling super.
     */
    protected List<TitleBarButton> menuItems = null;//标题栏右边按钮集合

    @Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateViewIfNull(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.xw_frag_web_fragment, null);
	    // Order matters: initViews must run first because initWebView and initDownloadListener
	    // both use the webView field it assigns.
	    initViews();
        initWebView();
	    initDownloadListener();
        return rootView;
    }

	private void initViews() {
		webView = (WebView) rootView.findViewById(R.id.web_fragment_webview);
		progressBar = (ProgressBar) rootView.findViewById(R.id.web_fragment_pb);
		// Matches the 0–100 range passed to onProgressChanged, so progress 100 fills the bar just
		// before it is hidden.
		progressBar.setMax(100);
	}

	private void initDownloadListener() {
		webView.setDownloadListener(new DownloadHandler());
	}

	@SuppressLint("NewApi")
    private void initWebView() {
	    hostActivity = getActivity();
        // The intent must carry PARAM_BUNDLE, because getString is called on the result with no
        // null check; the "" defaults keep url and htmlData non-null.
        Bundle bundle = getActivity().getIntent().getBundleExtra(ExtraKeys.PARAM_BUNDLE);
	    url = bundle.getString(ExtraKeys.KEY_URL, "");
	    htmlData = bundle.getString(ExtraKeys.KEY_HTML_DATA, "");
        Logger.error("url="+url);
	    WebSettings settings = webView.getSettings();
	    settings.setDomStorageEnabled(true);//支持dom缓存
	    settings.setJavaScriptEnabled(true);// 设置支持javascript脚本
	    settings.setJavaScriptCanOpenWindowsAutomatically(true);// 允许打开窗口
	    settings.setBuiltInZoomControls(true);// 是否提供放大缩小控件
	    settings.setSupportZoom(true);// 设置支持缩放
	    settings.setDisplayZoomControls(false);//隐藏zoom缩放图标控件
        settings.setUseWideViewPort(true);// 设置是否使用页面实现机制
        settings.setTextZoom(100);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // Every load goes to the network and skips the WebView cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	    webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true means the WebView does not load the URL by itself, so each branch
                // must either hand it to another activity or call loadUrl.
                boolean result = true;
                if (url.startsWith("weixin://wap/pay?")) {// 微信手机网页支付
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                    	ViewConfig.getInstance().showToast("请安装微信最新版!");
                    }
                } else if (url.contains("taobao")) {// 淘宝URL交给自身处理
	                // The default WebViewClient returns false here, so the WebView loads any URL
	                // containing "taobao" itself.
	                result = super.shouldOverrideUrlLoading(view, url);
                } else if (url.startsWith("tel:")) {
                    // ACTION_DIAL opens the dialer with the number filled in and places no call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Logger.debug("WebFragment", "no activity for url=" + url);
                    }
                } else {
                    // All other URLs, including unknown custom schemes, are loaded into this same
                    // WebView.
                    view.loadUrl(url);
                }
                return result;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished page and loads the URL that CommonUtils.buildInjectUrl
                // builds from the page's URL.
                view.loadUrl(CommonUtils.buildInjectUrl(url));
            }
        });
	    webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                    // The bar stays hidden after reaching 100 until reload makes it visible again.
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        });
	    webView.addJavascriptInterface(new JsInterface(), "onClick");
	    // Example: a bundle with htmlData "<p>hi</p>" loads that markup with a null base URL, and
	    // url is only used for copying and sharing.
	    if (TextUtils.isEmpty(htmlData)) {
	    	webView.loadUrl(url);
	    } else {
	    	webView.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);
	    }
    }

    /**
     * A black full-screen layer that takes every touch, so taps never reach views beneath the
     * full-screen video.
     */
    static class BlackMaskLayout extends FrameLayout {
        public BlackMaskLayout(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return true;
        }
    }

    /**
     * Only one full-screen view may show at a time; a second request is ended at once through its
     * own callback.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        // Add the custom view to its container.
        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(//
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The cast requires the window's decor view to be a FrameLayout.
        FrameLayout decor = (FrameLayout) hostActivity.getWindow().getDecorView();
        customViewContainer = new BlackMaskLayout(hostActivity);
        customViewContainer.addView(view, layoutParam);
        decor.addView(customViewContainer, layoutParam);
        customView = view;

        // Called once here and once in hideCustomView, so each call undoes the other: portrait
        // becomes full-screen landscape, and the second call returns to portrait.
        switchOrientation();

        // Keep the callback and hide the web view.
        customViewCallback = callback;
        // The WebView is hidden while the overlay covers the screen, and hideCustomView makes it
        // visible again.
        webView.setVisibility(View.GONE);
    }

    private void hideCustomView() {
        // Does nothing when no full-screen view is showing, so customViewCallback is only used
        // after showCustomView has stored it.
        if (customView == null)
            return;

        // Restore the orientation.
        switchOrientation();
        // Remove the custom view from its container.
        FrameLayout decor = (FrameLayout) hostActivity.getWindow().getDecorView();
        decor.removeView(customViewContainer);
        customViewContainer = null;
        customView = null;
        // The WebView is told the view is gone only after the overlay is removed and the fields
        // are cleared.
        customViewCallback.onCustomViewHidden();
        // Show the content view.
        webView.setVisibility(View.VISIBLE);

    }

    /**
     * Chooses the direction from the current configuration rather than stored state; for example,
     * starting in landscape, showCustomView switches to portrait and clears full-screen, and
     * hideCustomView then goes back to full-screen landscape.
     */
    private void switchOrientation() {
        Configuration config = CommonUtils.toActivity(hostActivity).getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            CommonUtils.toActivity(hostActivity).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            CommonUtils.toActivity(hostActivity).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        } else {
            CommonUtils.toActivity(hostActivity).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            CommonUtils.toActivity(hostActivity).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }
    }

    @Override
    public boolean onBackPressed() {
    	// True tells the host the back press was used for WebView history; false lets the host
    	// handle it.
    	boolean flag = false;
	    if (webView.canGoBack()) {
		    webView.goBack();
		    flag = true;
	    }
        return flag;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
        }
    }

    private class JsInterface {

    }
    //--------------------------------------------------------------
    //初始化右侧标题栏按钮：分享、刷新等

    protected void initMenuItems() {
        // The null check means only the first call builds the list, so repeated calls add no more
        // refresh or copy buttons.
        if (menuItems == null) {
            menuItems = new ArrayList<>();
            //刷新
            TitleBarButton refresh = new TitleBarButton(2001);
            refresh.text = getString(R.string.xw_option_refresh);
            refresh.textColorRes = R.color.xwbase_sl_titlebar_text_btn_black;
            menuItems.add(refresh);
            //复制链接
            TitleBarButton copyLink = new TitleBarButton(2002);
            copyLink.text = getString(R.string.xw_option_copy_link);
            copyLink.textColorRes = R.color.xwbase_sl_titlebar_text_btn_black;
            menuItems.add(copyLink);
        }
    }

    @Override
    public TitleBar2 onCreateTitleBar() {
        initMenuItems();
	    Bundle bundle = getActivity().getIntent().getBundleExtra(ExtraKeys.PARAM_BUNDLE);
	    // A missing "isPaid" key counts as paid, so the refresh and copy buttons are shown.
	    paid = bundle.getBoolean("isPaid",true);
	    TitleBar2 titleBar2;
	    if (paid) {
		    //键入标题栏中右侧两个按钮（刷新和复制链接）
		    titleBar2 = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity(),menuItems);
	    } else {
		    titleBar2 = ComponentFactory.getInstance().getTitleBarFactory().createTitleBar(getActivity());
	    }
	    titleBar2.setTitle(getTitle());
	    return titleBar2;
    }

    @Override
    protected boolean onTitleBarNavigationButtonClick(View v, int eventId) {
        // True marks the event as handled; unmatched IDs are passed to the base class, whose
        // result is returned.
        boolean flag = true;

        Logger.debug("WebFragment","onTitleBarNavigationButtonClick>>>" + "eventId=" + eventId);

        if (eventId == 2001) {
            reload();
        } else if (eventId == 2002) {
            copyUrl();
            showToast(R.string.xw_link_copied);
        } else if (eventId == TitleBarButton.ID_BACK) {
            finishActivity();
        } else {
            flag = super.onTitleBarNavigationButtonClick(v, eventId);
        }
        return flag;
    }

    protected void showToast(int resId) {
        Toast toast = Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT);
        // Centres the toast on screen instead of the default bottom position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    protected void showMessage(int resId) {
        showToast(resId);
    }

    public void reload() {
        if (progressBar != null) {
            // Progress is reset to 0 and the bar shown, so onProgressChanged can fill it again and
            // hide it at 100.
            progressBar.setProgress(0);
            progressBar.setVisibility(View.VISIBLE);
        }
        if (webView != null) {
            webView.reload();
        }
    }

    public String getUrl() {
        return url;
    }

    public String copyUrl() {
        // Copies the url field, which is the starting URL or "" when only HTML was loaded, not the
        // page currently shown.
        ClipboardUtils.copy(hostActivity, url);
        return url;
    }
    //--------------------------------------------------------------

    @Override
    public void onDestroy() {
        if (progressBar != null) {
            progressBar = null;
        }

        if (webView != null) {
            // Child views are removed before destroy, and the field is set to null so later reload
            // calls skip the WebView.
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }

        super.onDestroy();
    }


	/**
	 * Downloads are not saved by the WebView; each download URL is passed as ACTION_VIEW to
	 * whatever activity can open it, and is only logged when none can.
	 */
	private class DownloadHandler implements DownloadListener  {
		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			Logger.debug("WebFragment","url="+url);
			Logger.debug("WebFragment","userAgent="+userAgent);
			Logger.debug("WebFragment","contentDisposition="+contentDisposition);
			Logger.debug("WebFragment","mimetype="+mimetype);
			Logger.debug("WebFragment","contentLength="+contentLength);
			//跳转至系统下载
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Logger.debug("WebFragment", "no activity for url=" + url);
			}
		}
	}
}
