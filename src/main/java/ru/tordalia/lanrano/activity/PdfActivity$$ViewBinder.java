/*
 * Looks up the required PDF view by id, casts it and stores it in PdfActivity.pdfView; unbind sets
 * that field back to null.
 */
package ru.tordalia.lanrano.activity;

import android.view.View;

import butterknife.ButterKnife;

import ru.tordalia.lanrano.R;

public class PdfActivity$$ViewBinder<T extends PdfActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pdfVie_AP, "field 'pdfView'");
    target.pdfView = finder.castView(view, R.id.pdfVie_AP, "field 'pdfView'");
  }

  @Override public void unbind(T target) {
    target.pdfView = null;
  }
}
