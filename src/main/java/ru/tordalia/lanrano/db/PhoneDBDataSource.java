package ru.tordalia.lanrano.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.PhoneCheckDatabase;

import java.util.ArrayList;

import ru.tordalia.lanrano.model.db.PhoneDb;

/** The phone numbers checked, over the phone check's own database (PhoneCheckDatabase). */
public class PhoneDBDataSource {

    private final PhoneCheckDatabase helper;
    private SQLiteDatabase db;

    public PhoneDBDataSource(Context context) {
        helper = new PhoneCheckDatabase(context);
    }

    public void open() {
        db = helper.getWritableDatabase();
    }

    public void close() {
        db = null;
    }

    /** Oldest first. */
    public ArrayList<PhoneDb> getAllPhones() {
        ArrayList<PhoneDb> phones = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT rowid, phone, data FROM phones ORDER BY rowid", null)) {
            while (c.moveToNext()) phones.add(new PhoneDb(c.getLong(0), c.getString(1), c.getString(2)));
        }
        return phones;
    }

    public void deletePhone(long id) {
        helper.getWritableDatabase().delete("phones", "rowid = ?", new String[]{String.valueOf(id)});
    }
}
