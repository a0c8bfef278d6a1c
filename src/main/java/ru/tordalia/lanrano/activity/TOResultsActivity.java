/*
 * Shows TO check results from the TOResultModel passed under "model_in_list". onCreate binds the
 * view, sets the toolbar and the up button, then calls setupResultsList. That method builds a
 * TOAdapter from the model's adapter items and gives it the rows returned by buildResultItems.
 */
package ru.tordalia.lanrano.activity;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.BaseActivity;
import com.example.TOResultItem;
import com.example.TOResultModel;

import java.util.ArrayList;
import java.util.List;

import ru.tordalia.lanrano.adapter.TOAdapter;
import ru.likemobile.checkauto.R;

public class TOResultsActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private void setupResultsList() {
        TOResultModel model = (TOResultModel) getIntent().getSerializableExtra("model_in_list");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        // With no extra the list stays empty: the layout manager is set, but no adapter is
        // attached.
        if (model == null) {
            return;
        }

        TOAdapter toAdapter = new TOAdapter(model.getAdapterItems());
        recyclerView.setAdapter(toAdapter);
        toAdapter.setItems(buildResultItems(model));
    }

    private List<TOResultItem> buildResultItems(TOResultModel model) {
        List<TOResultItem> items = new ArrayList<>();
        if (model != null) {
            // A non-empty item list is returned as given. Otherwise the model's own title and four
            // columns become a single row, so a model with a null or empty list still shows one
            // entry.
            if (model.getItemList() != null && model.getItemList().size() > 0) {
                return model.getItemList();
            } else {
                TOResultItem item = new TOResultItem();
                item.setTitle(model.getTitle());
                item.setColumn1(model.getColumn1());
                item.setColumn2(model.getColumn2());
                item.setColumn3(model.getColumn3());
                item.setColumn4(model.getColumn4());
                items.add(item);
            }
        }

        return items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_only_recyclerview);
        ButterKnife.bind(this);

        setToolbarTitle(getString(R.string.TO_check_label));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setupResultsList();
    }
}
