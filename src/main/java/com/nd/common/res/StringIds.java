package com.nd.common.res;

/**
 * Shared string resource ids of the common framework, taken from the app's resources.
 */
public class StringIds {

    /** "确定" */
    public static final int common_button_confirm = com.dy2088.R.string.common_button_confirm;
}
