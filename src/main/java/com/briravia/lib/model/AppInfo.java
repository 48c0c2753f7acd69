/*
 * An immutable value holding the display name, package name and icon URL of one listed app. The
 * constructor sets each field once, and the fields are only read after that.
 */
package com.briravia.lib.model;

/**
 * An app offered in the more-apps list.
 */
public class AppInfo {

    private final String name;
    private final String packageName;
    private final String iconUrl;

    public AppInfo(String name, String packageName, String iconUrl) {
        this.name = name;
        this.packageName = packageName;
        this.iconUrl = iconUrl;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
