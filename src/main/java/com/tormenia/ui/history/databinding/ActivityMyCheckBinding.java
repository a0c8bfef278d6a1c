/*
 * Connects the activity_my_check layout to typed view references. inflate builds the view tree and
 * passes its root to bind. bind looks up a message text, a progress bar, a checks list, a tab
 * layout and a toolbar by id, and keeps them in final fields. The toolbar sub-tree is wrapped in
 * its own MainToolbarBinding. A missing view stops binding with a NullPointerException that names
 * the first id not found, and the root must be a LinearLayout for the cast to succeed.
 */
package com.tormenia.ui.history.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormenia.ui.core.databinding.MainToolbarBinding;
import com.google.android.material.tabs.TabLayout;

import ru.tordalia.lanrano.R;

public final class ActivityMyCheckBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final TextView messageText;

    public final ProgressBar progressBar;

    public final RecyclerView checksList;

    public final TabLayout tabs;

    /**
     * Nested binding over the view found under R.id.toolbar, not the raw toolbar view.
     */
    public final MainToolbarBinding toolbar;

    public ActivityMyCheckBinding(LinearLayout linearLayout, TextView textView,
            ProgressBar progressBar, RecyclerView recyclerView, TabLayout tabLayout,
            MainToolbarBinding mainToolbarBinding) {
        rootView = linearLayout;
        messageText = textView;
        this.progressBar = progressBar;
        checksList = recyclerView;
        tabs = tabLayout;
        toolbar = mainToolbarBinding;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the root is returned detached and gets no layout params from a
     * container.
     */
    public static ActivityMyCheckBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityMyCheckBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root.
        // Attaching is done by hand below, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_my_check, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityMyCheckBinding bind(View rootView) {
        // id always holds the last id looked up, so the exception below names the view that was
        // not found. For example, if messageText and progressBar are found but checksList is
        // absent, the message names R.id.checksList.
        int id = R.id.messageText;
        TextView messageText = ViewBindings.findChildViewById(rootView, id);
        if (messageText != null) {
            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar != null) {
                id = R.id.checksList;
                RecyclerView checksList = ViewBindings.findChildViewById(rootView, id);
                if (checksList != null) {
                    id = R.id.tabs;
                    TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
                    if (tabs != null) {
                        id = R.id.toolbar;
                        // The toolbar is fetched as a plain View and then bound through
                        // MainToolbarBinding.
                        View toolbarView = ViewBindings.findChildViewById(rootView, id);
                        if (toolbarView != null) {
                            MainToolbarBinding toolbar = MainToolbarBinding.bind(toolbarView);
                            // Reached only when all five lookups succeeded.
                            return new ActivityMyCheckBinding((LinearLayout) rootView, messageText, progressBar,
                                    checksList, tabs, toolbar);
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null; id still holds that lookup's id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
