/*
 * Wraps the fragment_home layout so callers get its LinearLayout root, its TextView and its
 * RecyclerView as typed fields; create and inflate both end in bind, which checks the required
 * children and builds the holder.
 */
package ru.tordalia.lanrano.general.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.tordalia.lanrano.general.R;

public final class FragmentHomeBinding implements ViewBinding {
    public final LinearLayout root;

    public final TextView textView;

    public final RecyclerView recyclerView;

    public FragmentHomeBinding(final LinearLayout root, final TextView textView, final RecyclerView recyclerView) {
        this.root = root;
        this.textView = textView;
        this.recyclerView = recyclerView;
    }

    /**
     * The view is always inflated unattached and then added by hand, so viewGroup must be non-null
     * whenever attachToParent is true.
     */
    public static FragmentHomeBinding create(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean attachToParent) {
        final View inflate = layoutInflater.inflate(R.layout.fragment_home, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static FragmentHomeBinding bind(final View view) {
        // id holds the last ID looked up, so the exception below names whichever child was missing
        // first.
        int id = R.id.textView;
        final TextView textView = ViewBindings.findChildViewById(view, id);
        if (textView != null) {
            id = R.id.recyclerView;
            final RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
            if (recyclerView != null) {
                // The cast requires the passed view itself to be a LinearLayout.
                return new FragmentHomeBinding((LinearLayout)view, textView, recyclerView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static FragmentHomeBinding inflate(final LayoutInflater layoutInflater) {
        // With a null parent, nothing is attached.
        return create(layoutInflater, null, false);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
