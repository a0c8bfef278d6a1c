/*
 * Shows a list of road accidents carried in a DtpResponse that arrives with the launching Intent.
 * Callers build that Intent with getCollingIntent, which stores the response as a Serializable
 * extra under "DTPResponse". onCreate reads it back under the same key, binds the views, then
 * fills a DtpInfoAdapter with the response's accidents.
 */
package ru.tordalia.lanrano.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import ru.tordalia.lanrano.R;
import ru.tordalia.lanrano.adapter.DtpInfoAdapter;
import ru.tordalia.lanrano.model.dtp.DtpResponse;

public class DtpActivity extends Env {

    private DtpResponse dtpResponse;
    private DtpInfoAdapter dtpInfoAdapter;
    private Unbinder unbinder;

    @BindView(R.id.rvDtpList_AD)
    RecyclerView rvDtpList;

    public static Intent getCollingIntent(Context _context, DtpResponse _dtpResponse) {
        return new Intent(_context, DtpActivity.class).putExtra("DTPResponse", _dtpResponse);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dtp);
        // Binding has to follow setContentView, so the views exist, and precede setAdapter, which
        // uses rvDtpList.
        unbinder = ButterKnife.bind(this);
        dtpResponse = (DtpResponse) getIntent().getSerializableExtra("DTPResponse");
        setAdapter();
        setToolbarTitle(getString(R.string.dtp_title));
    }

    private void setAdapter() {
        dtpInfoAdapter = new DtpInfoAdapter();
        // The adapter is attached first and then given its data; notifyDataSetChanged makes the
        // list draw the accidents.
        rvDtpList.setAdapter(dtpInfoAdapter);
        dtpInfoAdapter.setAccidents(dtpResponse.getRequestResult().getAccidents());
        dtpInfoAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }
}
