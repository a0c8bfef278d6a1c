/*
 * Shows the items of an RsaResponse, passed under the "RSAResponse" extra, in a RecyclerView.
 * onCreate binds the view and reads the extra, then setupRsaList builds the adapter and fills it
 * with the response's request result.
 */
package ru.tordalia.lanrano.activity;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.BaseActivity;

import ru.tordalia.lanrano.adapter.RsaInfoAdapter;
import ru.tordalia.lanrano.model.rsa.RsaResponse;
import ru.likemobile.checkauto.R;

public class RsaActivity extends BaseActivity {
    @BindView(R.id.rvRsaList_AD)
    RecyclerView rvRsaList;

    private RsaInfoAdapter rsaAdapter;
    private RsaResponse rsaResponse;

    private void setupRsaList() {

        rsaAdapter = new RsaInfoAdapter();
        rvRsaList.setAdapter(rsaAdapter);
        rsaAdapter.setItems(rsaResponse.getRequestResult());
        rsaAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rsa);
        ButterKnife.bind(this);

        // The extra must be read before setupRsaList, which dereferences rsaResponse.
        rsaResponse = (RsaResponse) getIntent().getSerializableExtra("RSAResponse");
        setupRsaList();

        setToolbarTitle(getString(R.string.rsa_title));
    }
}
