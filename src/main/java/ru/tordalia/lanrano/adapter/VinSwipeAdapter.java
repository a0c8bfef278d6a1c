/*
 * Rows of the checked VINs. Each row's text is the VIN, and delete(item) asks the VIN store built
 * on the given context to remove the record with that item's id.
 */
package ru.tordalia.lanrano.adapter;

import android.content.Context;

import ru.tordalia.lanrano.db.VinDBDataSource;
import ru.tordalia.lanrano.model.db.VinDb;

/** The VINs checked. */
public class VinSwipeAdapter extends CheckRowAdapter<VinDb> {

    private final VinDBDataSource store;

    public VinSwipeAdapter(Context context) {
        store = new VinDBDataSource(context);
    }

    @Override
    protected String text(VinDb item) {
        return item.getVin();
    }

    @Override
    protected void delete(VinDb item) {
        store.deleteVin(item.getId());
    }
}
