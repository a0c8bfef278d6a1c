/*
 * Binds the fragment_dashboard layout, rooted at a ConstraintLayout, to twenty child views plus
 * the root. inflate builds the tree, and bind looks up each child by id in one fixed sequence,
 * from container to navigation_tab_layout. It passes them by position to the constructor, which
 * stores them under field names that mostly differ from the ids. The first missing id ends bind
 * with a NullPointerException naming it, so a returned binding has every field set.
 */
package ru.tordalia.lanrano.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;


import com.tormenia.views.FloatingJsonKeyboard;
import com.google.android.material.tabs.TabLayout;

import ru.tordalia.lanrano.R;

public final class FragmentDashboardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Filled from the container id; firstPanel comes from content, and actionDiag from
   * dashboard_all_panel.
   */
  @NonNull
  public final FrameLayout reportSampleHolder;

  @NonNull
  public final LinearLayout firstPanel;

  @NonNull
  public final LinearLayout actionDiag;

  /**
   * Filled from first_radio_button_container; actionFssp below comes from report_list_panel.
   */
  @NonNull
  public final LinearLayout actionFines;

  @NonNull
  public final FrameLayout actionPrint;

  /**
   * The three ImageViews first_radio_button, second_radio_button and third_radio_button become
   * clear, cynoRiaClear and cameraIcon, in that order.
   */
  @NonNull
  public final ImageView clear;

  @NonNull
  public final ImageView cynoRiaClear;

  @NonNull
  public final ImageView cameraIcon;

  @NonNull
  public final LinearLayout actionFssp;

  /**
   * input comes from the report_number EditText and inputError from the report_number_label
   * TextView; inputCynoria is the report_gos_number_input EditText.
   */
  @NonNull
  public final EditText input;

  @NonNull
  public final TextView inputError;

  @NonNull
  public final EditText inputCynoria;

  /**
   * Filled from report_gos_number_keyboard. Its declared type is FloatingJsonKeyboard, so the view
   * under that id must be that class or a subclass.
   */
  @NonNull
  public final FloatingJsonKeyboard keyboard;

  /**
   * Filled from view_report_start_panel_layout; menu below comes from hint_alert_icon.
   */
  @NonNull
  public final LinearLayout actionEOsago;

  @NonNull
  public final ImageView menu;

  /**
   * reportPreview is hint_text_view, proButton is main_text_view, and bottomPanel is
   * settings_panel.
   */
  @NonNull
  public final TextView reportPreview;

  @NonNull
  public final TextView proButton;

  @NonNull
  public final LinearLayout bottomPanel;

  @NonNull
  public final TextView search;

  /**
   * The TabLayout found under navigation_tab_layout, the last id bind checks.
   */
  @NonNull
  public final TabLayout tabLayout;

  /**
   * Views are stored by position, and many names change on the way in. For example, pdfViewer is
   * stored as actionPrint, firstRadioButton as clear, and applyChangesButton as search.
   * Many parameters share the LinearLayout, ImageView or TextView type, so reordering them without
   * matching bind compiles but swaps views at runtime.
   */
  public FragmentDashboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout container, @NonNull LinearLayout content,
      @NonNull LinearLayout dashboardAllPanel, @NonNull LinearLayout firstRadioButtonContainer,
      @NonNull FrameLayout pdfViewer, @NonNull ImageView firstRadioButton,
      @NonNull ImageView secondRadioButton, @NonNull ImageView thirdRadioButton,
      @NonNull LinearLayout reportListPanel, @NonNull EditText reportNumber,
      @NonNull TextView reportNumberLabel, @NonNull EditText reportGosNumberInput,
      @NonNull FloatingJsonKeyboard reportGosNumberKeyboard,
      @NonNull LinearLayout viewReportStartPanelLayout, @NonNull ImageView hintAlertIcon,
      @NonNull TextView hintTextView, @NonNull TextView mainTextView,
      @NonNull LinearLayout settingsPanel, @NonNull TextView applyChangesButton,
      @NonNull TabLayout navigationTabLayout) {
    // Each assignment takes the parameter at the same position, so the view a field holds is
    // decided by bind's argument order, not by its name.
    rootLayout = rootView;
    reportSampleHolder = container;
    firstPanel = content;
    actionDiag = dashboardAllPanel;
    actionFines = firstRadioButtonContainer;
    actionPrint = pdfViewer;
    clear = firstRadioButton;
    cynoRiaClear = secondRadioButton;
    cameraIcon = thirdRadioButton;
    actionFssp = reportListPanel;
    input = reportNumber;
    inputError = reportNumberLabel;
    inputCynoria = reportGosNumberInput;
    keyboard = reportGosNumberKeyboard;
    actionEOsago = viewReportStartPanelLayout;
    menu = hintAlertIcon;
    reportPreview = hintTextView;
    proButton = mainTextView;
    bottomPanel = settingsPanel;
    search = applyChangesButton;
    tabLayout = navigationTabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the ConstraintLayout root comes back instead of the parent.
    // Attaching is done by hand and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so the first missing view can be reported by name.
    int id;
    missingId: {
      // Lookups follow the constructor's parameter order, so the first missing id in this sequence
      // is the one reported, even if later ids are missing too.
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.dashboard_all_panel;
      LinearLayout dashboardAllPanel = ViewBindings.findChildViewById(rootView, id);
      if (dashboardAllPanel == null) {
        break missingId;
      }

      id = R.id.first_radio_button_container;
      LinearLayout firstRadioButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (firstRadioButtonContainer == null) {
        break missingId;
      }

      id = R.id.pdf_viewer;
      FrameLayout pdfViewer = ViewBindings.findChildViewById(rootView, id);
      if (pdfViewer == null) {
        break missingId;
      }

      id = R.id.first_radio_button;
      ImageView firstRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (firstRadioButton == null) {
        break missingId;
      }

      id = R.id.second_radio_button;
      ImageView secondRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (secondRadioButton == null) {
        break missingId;
      }

      id = R.id.third_radio_button;
      ImageView thirdRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdRadioButton == null) {
        break missingId;
      }

      id = R.id.report_list_panel;
      LinearLayout reportListPanel = ViewBindings.findChildViewById(rootView, id);
      if (reportListPanel == null) {
        break missingId;
      }

      id = R.id.report_number;
      EditText reportNumber = ViewBindings.findChildViewById(rootView, id);
      if (reportNumber == null) {
        break missingId;
      }

      id = R.id.report_number_label;
      TextView reportNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (reportNumberLabel == null) {
        break missingId;
      }

      id = R.id.report_gos_number_input;
      EditText reportGosNumberInput = ViewBindings.findChildViewById(rootView, id);
      if (reportGosNumberInput == null) {
        break missingId;
      }

      id = R.id.report_gos_number_keyboard;
      // findChildViewById returns its result through a generic type, so a view of another class
      // under this id fails with ClassCastException on this assignment rather than with the
      // missing-view error.
      FloatingJsonKeyboard reportGosNumberKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (reportGosNumberKeyboard == null) {
        break missingId;
      }

      id = R.id.view_report_start_panel_layout;
      LinearLayout viewReportStartPanelLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewReportStartPanelLayout == null) {
        break missingId;
      }

      id = R.id.hint_alert_icon;
      ImageView hintAlertIcon = ViewBindings.findChildViewById(rootView, id);
      if (hintAlertIcon == null) {
        break missingId;
      }

      id = R.id.hint_text_view;
      TextView hintTextView = ViewBindings.findChildViewById(rootView, id);
      if (hintTextView == null) {
        break missingId;
      }

      id = R.id.main_text_view;
      TextView mainTextView = ViewBindings.findChildViewById(rootView, id);
      if (mainTextView == null) {
        break missingId;
      }

      id = R.id.settings_panel;
      LinearLayout settingsPanel = ViewBindings.findChildViewById(rootView, id);
      if (settingsPanel == null) {
        break missingId;
      }

      id = R.id.apply_changes_button;
      TextView applyChangesButton = ViewBindings.findChildViewById(rootView, id);
      if (applyChangesButton == null) {
        break missingId;
      }

      id = R.id.navigation_tab_layout;
      TabLayout navigationTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (navigationTabLayout == null) {
        break missingId;
      }

      // This call passes twenty-one arguments, many sharing the LinearLayout, ImageView or
      // TextView type, so it and the constructor must change together. The root cast throws
      // ClassCastException for a non-ConstraintLayout root.
      return new FragmentDashboardBinding((ConstraintLayout) rootView, container, content,
          dashboardAllPanel, firstRadioButtonContainer, pdfViewer, firstRadioButton,
          secondRadioButton, thirdRadioButton, reportListPanel, reportNumber, reportNumberLabel,
          reportGosNumberInput, reportGosNumberKeyboard, viewReportStartPanelLayout, hintAlertIcon,
          hintTextView, mainTextView, settingsPanel, applyChangesButton, navigationTabLayout);
    }
    // For example, if report_number is absent, lookups stop there with id at R.id.report_number,
    // and getResourceName turns it into the package:id/report_number name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
