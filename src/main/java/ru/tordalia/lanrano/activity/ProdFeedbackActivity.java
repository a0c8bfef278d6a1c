package ru.tordalia.lanrano.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.BaseResultActivity;
import com.example.FeedbackItem;
import com.example.FeedbackResponseModel;

import java.util.ArrayList;
import java.util.List;

import ru.tordalia.lanrano.adapter.FeedbackAdapter;
import ru.likemobile.checkauto.R;

/**
 * Shows feedback rows from the "FeedbackResponseModel" extra. The extra must be present, because
 * its title and rows are read without a null check.
 */
public class ProdFeedbackActivity extends BaseResultActivity {
    @BindView
    RecyclerView feedbackList;


    private void setupFeedbackList() {
        final FeedbackResponseModel model = (FeedbackResponseModel) getIntent().getSerializableExtra("FeedbackResponseModel");

        feedbackList.setLayoutManager(new LinearLayoutManager(this));
        feedbackList.setHasFixedSize(true);

        FeedbackAdapter feedbackAdapter = new FeedbackAdapter(model.getTitle());
        feedbackList.setAdapter(feedbackAdapter);
        feedbackAdapter.setItems(buildFeedbackItems(model));
    }

    /**
     * Each row needs at least five entries: index 0 is skipped and indexes 1 to 4 fill the four
     * columns, so a shorter row throws. An empty rows list gives an empty item list.
     */
    private List<FeedbackItem> buildFeedbackItems(FeedbackResponseModel model) {
        List<FeedbackItem> items = new ArrayList<>();
        List<List<String>> rows = model.getRows();

        for (int i = 0; i < rows.size(); i++) {
            List<String> row = rows.get(i);
            FeedbackItem item = new FeedbackItem();

            item.setColumn1(row.get(1));
            item.setColumn2(row.get(2));
            item.setColumn3(row.get(3));
            item.setColumn4(row.get(4));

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
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().ae(true);
        }

        setupFeedbackList();
    }
}
