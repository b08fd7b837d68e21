/*
 * Holds one permission name as a string constant for use elsewhere.
 */
package com.ralnonex.games;

public final class Manifest {
    public static final class permission {
        public static final String zhandirongyao2 = "getui.permission.GetuiService.com.yxwm.zhandirongyao2";
    }
}
