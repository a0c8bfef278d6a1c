/*
 * The constructor looks up the PDF view by id and fails at once if the layout lacks it. unbind
 * clears the field and then the target, so a second unbind throws IllegalStateException.
 */
package ru.tordalia.lanrano.activity;

import android.view.View;
import com.github.barteksc.pdfviewer.PDFView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.tordalia.lanrano.R;

/** PdfActivity$$ViewBinder's binding (ButterKnife 7), as ButterKnife 10 finds it. */
public class PdfActivity_ViewBinding implements Unbinder {
  private PdfActivity target;

  public PdfActivity_ViewBinding(PdfActivity target, View source) {
    this.target = target;
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfVie_AP, "field 'pdfView'", PDFView.class);
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.pdfView = null;
    target = null;
  }
}
