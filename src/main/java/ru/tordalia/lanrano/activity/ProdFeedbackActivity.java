/*
 * Lists feedback rows passed in the intent under "FeedbackResponseModel". onCreate binds the view,
 * sets the toolbar and the up button, then calls setupFeedbackList. That method turns each raw
 * string row into a FeedbackModel and hands the list to a FeedbackAdapter built from the model's
 * VIN.
 */
package ru.tordalia.lanrano.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import ru.tordalia.lanrano.adapter.FeedbackAdapter;
import ru.tordalia.lanrano.model.FeedbackModel;
import ru.tordalia.lanrano.model.FeedbackResponseModel;
import ru.likemobile.checkauto.R;

public class ProdFeedbackActivity extends BaseActivity {
    @BindView(R.id.feedback_list)
    RecyclerView feedbackList;


    private void setupFeedbackList() {
        final FeedbackResponseModel model = (FeedbackResponseModel) getIntent().getSerializableExtra("FeedbackResponseModel");

        // The layout manager is set before the null check, so a missing extra leaves an empty list
        // with no adapter.
        feedbackList.setLayoutManager(new LinearLayoutManager(this));
        feedbackList.setHasFixedSize(true);
        if (model == null) {
            return;
        }

        FeedbackAdapter feedbackAdapter = new FeedbackAdapter(model.getVin());
        feedbackList.setAdapter(feedbackAdapter);
        feedbackAdapter.setItems(buildFeedbackModels(model));
    }

    private List<FeedbackModel> buildFeedbackModels(FeedbackResponseModel model) {
        List<FeedbackModel> items = new ArrayList<>();
        // Each row is read by position: index 0 is skipped and indexes 1 to 4 give date, marka,
        // model and reason. Every row therefore needs at least five entries, or get throws
        // IndexOutOfBoundsException.
        List<List<String>> rows = model.getData();

        // Output keeps the row order, and an empty data list gives the adapter an empty list.
        for (int i = 0; i < rows.size(); i++) {
            List<String> row = rows.get(i);
            FeedbackModel item = new FeedbackModel();

            item.setDate(row.get(1));
            item.setMarka(row.get(2));
            item.setModel(row.get(3));
            item.setReason(row.get(4));

            items.add(item);
        }

        return items;
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);

        setToolbarTitle(getString(R.string.prod_feedback_result_screen_title));
        // getSupportActionBar returns null when the activity has no action bar, so the up button
        // is set only when one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setupFeedbackList();
    }
}
