package com.ralvinex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralvinex.account2.AccountManager;
import com.ralvinex.utils.ResourceUtils;

/**
 * Forum tab of the user center: a web page with a back button and a back-to-game button.
 * Layout xy_fragment_forum with the ids fragment_forum_webview, fragment_forum_back_btn and
 * fragment_forum_back_game_btn. GiftFragment is the same page under the name "gift".
 */
public class ForumFragment extends Fragment implements View.OnClickListener {
	WebView mWebView;

	/**
	 * The name in the layout and id names.
	 */
	String getPageName() {
		return "forum";
	}

	String getUrl() {
		return AccountManager.getInstance().getForumUrl();
	}

	private int viewId(String name) {
		return ResourceUtils.getResourceId(getActivity(), "id", "fragment_" + getPageName() + name);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View main = inflater.inflate(ResourceUtils.getResourceId(getActivity(), "layout", "xy_fragment_" + getPageName()), container, false);
		mWebView = (WebView) main.findViewById(viewId("_webview"));
		main.findViewById(viewId("_back_btn")).setOnClickListener(this);
		main.findViewById(viewId("_back_game_btn")).setOnClickListener(this);

		mWebView.getSettings().setJavaScriptEnabled(true);
		// links open inside this web view
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(getUrl());
		return main;
	}

	/**
	 * Goes back in the web view, or closes the user center when there is no page to go back to.
	 */
	public void backWebview() {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			getActivity().finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == viewId("_back_btn")) {
			backWebview();
		} else if (v.getId() == viewId("_back_game_btn")) {
			getActivity().finish();
		}
	}
}
