/*
 * Wraps an activity layout from R.layout.free_activity_shtraf, whose LinearLayout root must
 * contain a FrameLayout with the container id. inflate creates the layout and passes the root to
 * bind, which finds the container. The binding stores the root twice, as root and as rootLayout.
 */
package com.tormenia.fines.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tormenia.fines.R;

public final class FreeActivityShtrafBinding implements ViewBinding {
  public final LinearLayout root;

  public final FrameLayout container;

  public final LinearLayout rootLayout;

  public FreeActivityShtrafBinding(LinearLayout root, FrameLayout container,
      LinearLayout rootLayout) {
    this.root = root;
    this.container = container;
    this.rootLayout = rootLayout;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static FreeActivityShtrafBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FreeActivityShtrafBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so the parent can supply layout parameters. It is then added
    // only if asked, and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.free_activity_shtraf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FreeActivityShtrafBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.container;
      // The androidx helper returns null when no view below rootView has the id. That null
      // triggers the exception path below.
      FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The root needs no lookup. A root that is not a LinearLayout fails on this cast.
      LinearLayout rootLayout = (LinearLayout) rootView;

      return new FreeActivityShtrafBinding((LinearLayout) rootView, container, rootLayout);
    }
    // id holds R.id.container at this point, so the message names the container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
