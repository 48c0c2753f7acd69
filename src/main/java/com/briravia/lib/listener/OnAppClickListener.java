/*
 * Callback that receives the package name of an app chosen from a list.
 */
package com.briravia.lib.listener;

public interface OnAppClickListener {

    void onAppSelected(String packageName);
}
