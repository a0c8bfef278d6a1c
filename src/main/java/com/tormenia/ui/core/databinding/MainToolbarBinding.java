/*
 * Wraps a toolbar view inflated elsewhere; bind looks up no children and only casts, so passing a
 * view that is not a Toolbar throws a ClassCastException.
 */
package com.tormenia.ui.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

/** Binds main_toolbar: the screen's Toolbar, its root. */
public final class MainToolbarBinding implements ViewBinding {
    @NonNull
    public final Toolbar rootView;

    private MainToolbarBinding(@NonNull Toolbar rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public Toolbar getRoot() {
        return rootView;
    }

    @NonNull
    public static MainToolbarBinding bind(@NonNull View rootView) {
        return new MainToolbarBinding((Toolbar) rootView);
    }
}
