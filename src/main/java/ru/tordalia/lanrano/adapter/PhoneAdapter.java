/*
 * Rows of the checked phone numbers. Each row shows the number, and delete(item) asks the phone
 * store built on the given context to remove the record with that item's id.
 */
package ru.tordalia.lanrano.adapter;

import android.content.Context;

import ru.tordalia.lanrano.db.PhoneDBDataSource;
import ru.tordalia.lanrano.model.db.PhoneDb;

/** The phone numbers checked. */
public class PhoneAdapter extends CheckRowAdapter<PhoneDb> {

    private final PhoneDBDataSource store;

    public PhoneAdapter(Context context) {
        store = new PhoneDBDataSource(context);
    }

    @Override
    protected String text(PhoneDb item) {
        return item.getPhone();
    }

    @Override
    protected void delete(PhoneDb item) {
        store.deletePhone(item.getId());
    }
}
