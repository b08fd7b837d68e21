package com.ralvinex.fragment;

import com.ralvinex.account2.AccountManager;

/**
 * Gift tab of the user center: the forum page's layout and buttons under the name "gift"
 * (xy_fragment_gift, fragment_gift_webview, fragment_gift_back_btn, fragment_gift_back_game_btn).
 */
public class GiftFragment extends ForumFragment {

	@Override
	String getPageName() {
		return "gift";
	}

	@Override
	String getUrl() {
		return AccountManager.getInstance().getGiftUrl();
	}
}
