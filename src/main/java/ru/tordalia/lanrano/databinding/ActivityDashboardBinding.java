/*
 * Binds the activity_dashboard layout, whose root is a DrawerLayout. bind finds the fragment
 * container and navigation view by id. It then finds navigation_tab_row_layout as a plain View and
 * binds it through ViewDashboardNavigationBinding.bind, keeping that nested binding as a field.
 * The first missing id ends bind with a NullPointerException naming it.
 */
package ru.tordalia.lanrano.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.navigation.NavigationView;

import ru.tordalia.lanrano.R;

public final class ActivityDashboardBinding implements ViewBinding {
  @NonNull
  public final DrawerLayout rootLayout;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  /**
   * Holds the same object as rootLayout, because bind passes the cast root for both parameters.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final NavigationView navigationView;

  @NonNull
  public final ViewDashboardNavigationBinding navigationBinding;

  public ActivityDashboardBinding(@NonNull DrawerLayout drawerLayout,
      @NonNull FragmentContainerView navHostFragment, @NonNull DrawerLayout drawerLayout2,
      @NonNull NavigationView navView,
      @NonNull ViewDashboardNavigationBinding navigationTabRowLayout) {
    rootLayout = drawerLayout;
    fragmentContainer = navHostFragment;
    this.drawerLayout = drawerLayout2;
    navigationView = navView;
    navigationBinding = navigationTabRowLayout;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached during inflate, so the returned view is the DrawerLayout itself.
    // addView needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDashboardBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.nav_host_fragment;
      FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      // The cast runs after the nav_host_fragment check. With a non-DrawerLayout root, a missing
      // nav_host_fragment still gives the NullPointerException; otherwise the ClassCastException
      // is thrown here, before navigation_view is checked.
      DrawerLayout drawerLayout2 = (DrawerLayout) rootView;

      id = R.id.navigation_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.navigation_tab_row_layout;
      View navigationTabRowLayout = ViewBindings.findChildViewById(rootView, id);
      if (navigationTabRowLayout == null) {
        break missingId;
      }
      // Only the child view itself is checked for null here. Any failure while binding its own
      // children comes from ViewDashboardNavigationBinding.bind and is not caught.
      ViewDashboardNavigationBinding binding_navigationTabRowLayout = ViewDashboardNavigationBinding.bind(navigationTabRowLayout);

      return new ActivityDashboardBinding((DrawerLayout) rootView, navHostFragment, drawerLayout2,
          navView, binding_navigationTabRowLayout);
    }
    // The message names whichever of the three ids failed first; getResourceName gives it in
    // package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
