// Stands in for the SwiftPass billing SDK (which here answers unpaid, see PayPlugin): the trade type constant the code uses.
package com.switfpass.pay;

public class MainApplication {
	public static final String PAY_WX_WAP = "pay.weixin.wappay";
}
