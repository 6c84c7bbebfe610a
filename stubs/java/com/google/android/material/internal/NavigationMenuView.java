package com.google.android.material.internal;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/** Stand-in for Material's NavigationMenuView: the list of a navigation drawer's items. */
public class NavigationMenuView extends RecyclerView {
    public NavigationMenuView(Context context) {
        super(context);
    }
}
