/*
 * Ids of the layouts' binding variables, as setVariable takes them.
 */
package com.ellalia.exhibition.view.exhibition_mobile_view;

public class BR {
    public static final int _all = 0;

    public static final int dialog = 1;

    public static final int item = 2;

    public static final int viewModel = 3;
}
