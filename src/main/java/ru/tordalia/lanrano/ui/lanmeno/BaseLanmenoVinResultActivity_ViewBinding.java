/*
 * Looks up the recycler and webview views in source and stores them straight into the activity's
 * recycler and webView fields; unbind nulls both fields so the activity stops holding those views.
 */
package ru.tordalia.lanrano.ui.lanmeno;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.likemobile.checkauto.R;

public class BaseLanmenoVinResultActivity_ViewBinding implements Unbinder {
    private BaseLanmenoVinResultActivity activity;

    public BaseLanmenoVinResultActivity_ViewBinding(BaseLanmenoVinResultActivity activity, View source) {
        this.activity = activity;
        activity.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        activity.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
        BaseLanmenoVinResultActivity target = activity;

        // A second unbind throws, because the first one has already set activity to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        activity = null;

        target.recycler = null;
        target.webView = null;
    }
}
