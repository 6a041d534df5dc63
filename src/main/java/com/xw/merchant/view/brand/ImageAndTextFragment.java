/*
 * Renders an HTML fragment in a WebView. newInstance stores the fragment under the "name"
 * argument. onCreateContentView finds the views, and loadWebContent wraps the fragment in a full
 * page, configures the WebView, installs the page and progress clients and loads the page string.
 * The progress bar follows the load and disappears when it reaches 100.
 */
package com.xw.merchant.view.brand;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.xw.base.view.ViewConfig;
import com.xw.common.util.CommonUtils;
import com.xw.fwcore.model.ErrorInfo;
import com.xw.fwcore.interfaces.ActionType;
import com.xw.fwcore.interfaces.ControllerAction;
import com.xw.fwcore.interfaces.ResponseData;
import com.xw.merchant.R;
import com.xw.merchant.view.BaseViewFragment;

/**
 * 图文详情界面
 */
public class ImageAndTextFragment extends BaseViewFragment {

	// 图文详情内容
	private String content;

	private WebView webView;

	private ProgressBar progressBar;

	/**
	 * The content goes into the arguments bundle instead of a field, so it is still there when the
	 * framework recreates the fragment.
	 */
	public static ImageAndTextFragment newInstance(String content) {
		ImageAndTextFragment fragment = new ImageAndTextFragment();
		Bundle bundle = new Bundle();
		bundle.putString("name", content);
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xwm_frag_brand_image_text, null);
		findViews(view);

		loadWebContent();

		return view;
	}

	private void findViews(View view) {
		webView = (WebView) view.findViewById(R.id.web_fragment_webview);
		progressBar = (ProgressBar) view.findViewById(R.id.web_fragment_pb);
		// A maximum of 100 matches the 0–100 range that WebChromeClient reports in
		// onProgressChanged.
		progressBar.setMax(100);
	}

	@SuppressWarnings("deprecation")
	private void loadWebContent() {

		Bundle bundle = getArguments();
		if (bundle != null) {
			// Without arguments, content stays null, and the concatenation below then inserts the
			// literal text "null" into the body.
			content = bundle.getString("name");
		}

		// The wrapper sets the body font to 36px and adds an onload script that sets every img
		// element to width 100% and height auto, so images fill the page width and keep their
		// aspect ratio.
		content = "<html> \n" + "<head> \n"
				+ "<style type=\"text/css\"> \n" + "body {font-size:36px;}\n"
				+ "</style> \n" + "</head> \n"
				+ "<body><script type='text/javascript'>" + "window.onload = function(){\n"
				+ "var $img = document.getElementsByTagName('img');\n"
				+ "for(var p in  $img){\n" + " $img[p].style.width = '100%';\n"
				+ "$img[p].style.height ='auto'\n" + "}\n" + "}"+ "</script>" +
				content
				+ "</body></html>\n";

		// 确保网页加载出来正常显示视图
		WebSettings webSettings = webView.getSettings();
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setDisplayZoomControls(false);
		// A wide viewport combined with overview mode lays the page out at viewport width and
		// zooms out to fit it on screen.
		webSettings.setUseWideViewPort(true);
		// A text zoom of 100 keeps the system font scale from enlarging the 36px body text.
		webSettings.setTextZoom(100);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true means the WebView does not load the URL itself. URLs with the
				// payment-scheme prefix go to an external app through ACTION_VIEW, with a toast if
				// no app can handle them. URLs containing the checked substring get the default
				// behaviour. Every other URL is loaded again in this same WebView.
				boolean result = true;
				if (url.startsWith("weixin://wap/pay?")) {
					try {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						ViewConfig.getInstance().showToast("请安装微信最新版!");
					}
				} else if (url.contains("taobao")) {
					result = super.shouldOverrideUrlLoading(view, url);
				} else {
					view.loadUrl(url);
					result = true;
				}
				return result;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// After each page finishes, loads the URL that buildInjectUrl derives from the
				// finished page's URL.
				view.loadUrl(CommonUtils.buildInjectUrl(url));
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (progressBar != null) {
					progressBar.setProgress(newProgress);
					// The bar is hidden at exactly 100, and nothing here makes it visible again
					// for later navigations.
					if (newProgress == 100) {
						progressBar.setVisibility(View.GONE);
					}
				}
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {

			}

			@Override
			public void onHideCustomView() {

			}
		});

		// Exposes a JsBridge instance to page scripts under the global name onClick.
		webView.addJavascriptInterface(new JsBridge(), "onClick");

		// A null base URL makes the page load from the string itself as UTF-8 HTML.
		webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
	}

	private class JsBridge {

	}

	@Override
	public void onViewCreatedComplete(View view, Bundle savedInstanceState,
			Object statusData) {
		// The normal view is shown at once, without waiting for the page; the progress bar reports
		// the load instead.
		showNormalView();
	}

	@Override
	protected void onRegisterControllerActions() {

	}

	@Override
	public void updateViewWithSuccessData(ControllerAction action,
			ActionType actionType, ResponseData responseData, Bundle reserved) {

	}

	@Override
	public void updateViewWithFailData(ControllerAction action,
			ActionType actionType, ErrorInfo error, Bundle reserved) {

	}
}
