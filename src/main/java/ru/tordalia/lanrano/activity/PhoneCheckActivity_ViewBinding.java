/*
 * Assigns PhoneCheckActivity's mRecyclerView from the layout and throws if answer_recyclerView is
 * missing or not a RecyclerView. With no click bindings, unbind only nulls that field. Calling
 * unbind a second time throws IllegalStateException.
 */
package ru.tordalia.lanrano.activity;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.likemobile.checkauto.R;

public class PhoneCheckActivity_ViewBinding implements Unbinder {
    private PhoneCheckActivity target;

    public PhoneCheckActivity_ViewBinding(PhoneCheckActivity target, View source) {
        this.target = target;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.answer_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PhoneCheckActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mRecyclerView = null;
    }
}
