package ru.tordalia.lanrano.adapter;

import android.content.Context;

import ru.tordalia.lanrano.db.PDFReportDBDataSource;
import ru.tordalia.lanrano.model.db.ReportDb;

/** The PDF reports asked for: the report's id and the e-mail it went to. */
public class PDFReportAdapter extends CheckRowAdapter<ReportDb> {

    private final PDFReportDBDataSource store;

    public PDFReportAdapter(Context context) {
        store = new PDFReportDBDataSource(context);
    }

    @Override
    protected String text(ReportDb item) {
        return item.getPdfId() + "\n" + item.getEmail();
    }

    @Override
    protected void delete(ReportDb item) {
        store.deleteReport(item.getId());
    }
}
