/*
 * One navigation menu entry with an id, title and icon resource id. Its setters return this, so an
 * entry can be built in a single chain such as new NavigationMenu().setId(1).setTitle(title).
 */
package com.belvara.medcare.models.internal;

public class NavigationMenu {
    private int id;
    private String title;
    private int iconResId;

    public int getId() {
        return id;
    }

    public NavigationMenu setId(int id) {
        this.id = id;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public NavigationMenu setTitle(String title) {
        this.title = title;
        return this;
    }

    public int getIconResId() {
        return iconResId;
    }

    public NavigationMenu setIconResId(int iconResId) {
        this.iconResId = iconResId;
        return this;
    }
}
