package com.ralvinex.account;

import android.widget.Button;
import android.widget.TextView;

/**
 * Views of one row of the account drop-down, kept as the row's tag.
 */
final class ViewHolder {
	TextView textView;
	Button deleteButton;
}
