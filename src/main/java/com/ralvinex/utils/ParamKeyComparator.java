package com.ralvinex.utils;

import java.util.Comparator;

final class ParamKeyComparator implements Comparator {

	final SignedParams owner;

	ParamKeyComparator(SignedParams signedparams) {
		owner = signedparams;
	}

	@Override
	public final int compare(Object first, Object second) {
		return ((String) first).compareTo((String) second);
	}

}
