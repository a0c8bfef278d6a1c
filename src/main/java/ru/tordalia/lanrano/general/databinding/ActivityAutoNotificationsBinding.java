package ru.tordalia.lanrano.general.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormenia.views.FloatingJsonKeyboard;

import ru.tordalia.lanrano.general.R;

/** Binds activity_auto_notifications: the plate form, the found car with its switches, not-found and loading states. */
public final class ActivityAutoNotificationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final LinearLayout found;
  @NonNull
  public final ProgressBar loading;
  @NonNull
  public final FrameLayout save;
  @NonNull
  public final SwitchCompat soldSwitch;
  @NonNull
  public final SwitchCompat insuranceSwitch;
  @NonNull
  public final SwitchCompat transferSwitch;
  @NonNull
  public final SwitchCompat dtpSwitch;
  @NonNull
  public final ImageView kartImage;
  @NonNull
  public final TextView kartYear;
  @NonNull
  public final TextView kartCynoRia;
  @NonNull
  public final TextView foundWrong;
  @NonNull
  public final TextView foundRemove;
  @NonNull
  public final LinearLayout cynoRiaValueHolder;
  @NonNull
  public final EditText cynoRiaValue;
  @NonNull
  public final ImageView searchIcon;
  @NonNull
  public final WebView webviewAvtoRu;
  @NonNull
  public final LinearLayout notFound;
  @NonNull
  public final TextView notFoundCynoRia;
  @NonNull
  public final TextView notFoundText;
  @NonNull
  public final TextView retry;
  @NonNull
  public final TextView close;
  @NonNull
  public final FloatingJsonKeyboard keyboard;
  private ActivityAutoNotificationsBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.found = find(rootView, R.id.found);
    this.loading = find(rootView, R.id.loading);
    this.save = find(rootView, R.id.save);
    this.soldSwitch = find(rootView, R.id.soldSwitch);
    this.insuranceSwitch = find(rootView, R.id.insuranceSwitch);
    this.transferSwitch = find(rootView, R.id.transferSwitch);
    this.dtpSwitch = find(rootView, R.id.dtpSwitch);
    this.kartImage = find(rootView, R.id.kartImage);
    this.kartYear = find(rootView, R.id.kartYear);
    this.kartCynoRia = find(rootView, R.id.kartCynoRia);
    this.foundWrong = find(rootView, R.id.foundWrong);
    this.foundRemove = find(rootView, R.id.foundRemove);
    this.cynoRiaValueHolder = find(rootView, R.id.cynoRiaValueHolder);
    this.cynoRiaValue = find(rootView, R.id.cynoRiaValue);
    this.searchIcon = find(rootView, R.id.searchIcon);
    this.webviewAvtoRu = find(rootView, R.id.webviewAvtoRu);
    this.notFound = find(rootView, R.id.notFound);
    this.notFoundCynoRia = find(rootView, R.id.notFoundCynoRia);
    this.notFoundText = find(rootView, R.id.notFoundText);
    this.retry = find(rootView, R.id.retry);
    this.close = find(rootView, R.id.close);
    this.keyboard = find(rootView, R.id.keyboard);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAutoNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAutoNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_auto_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAutoNotificationsBinding bind(@NonNull View rootView) {
    return new ActivityAutoNotificationsBinding((LinearLayout) rootView);
  }

  private static <T extends View> T find(View rootView, int id) {
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
