package ru.tordalia.lanrano.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import ru.tordalia.lanrano.model.db.ReportDb;

/** The PDF reports asked for from the old back end (their ids and e-mails), kept on the device. */
public class PDFReportDBDataSource extends SQLiteOpenHelper {

    private SQLiteDatabase db;

    public PDFReportDBDataSource(Context context) {
        super(context, "pdf_reports.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE reports (pdfId TEXT, email TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        db = getWritableDatabase();
    }

    @Override
    public void close() {
        db = null;
    }

    public void addReport(String pdfId, String email) {
        ContentValues row = new ContentValues();
        row.put("pdfId", pdfId);
        row.put("email", email);
        getWritableDatabase().insert("reports", null, row);
    }

    /** Oldest first. */
    public ArrayList<ReportDb> getAllReports() {
        ArrayList<ReportDb> reports = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT rowid, pdfId, email FROM reports ORDER BY rowid", null)) {
            while (c.moveToNext()) reports.add(new ReportDb(c.getLong(0), c.getString(1), c.getString(2)));
        }
        return reports;
    }

    public void deleteReport(long id) {
        getWritableDatabase().delete("reports", "rowid = ?", new String[]{String.valueOf(id)});
    }
}
