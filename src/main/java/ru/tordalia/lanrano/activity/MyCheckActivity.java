/*
 * Shows the user's saved VIN, phone and PDF report checks as three lists under a tab bar, with one
 * list visible at a time. onCreate binds views, builds data sources, adapters and click listeners,
 * sets layout managers, adds the tabs, then opens the VIN or report tab. Each show method reads
 * every row from its database source, reverses it, hands it to its adapter, hides the other two
 * lists, and shows either the list or the no-data text. The three lists share one ItemTouchHelper,
 * which moves to whichever list was last shown with data. Tapping a row opens a detail activity
 * with extras taken from the list that was read.
 */
package ru.tordalia.lanrano.activity;

import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collections;

import ru.tordalia.lanrano.R;
import ru.tordalia.lanrano.RecyclerItemClickListener;
import ru.tordalia.lanrano.adapter.PDFReportAdapter;
import ru.tordalia.lanrano.adapter.PhoneAdapter;
import ru.tordalia.lanrano.adapter.VinSwipeAdapter;
import ru.tordalia.lanrano.db.PDFReportDBDataSource;
import ru.tordalia.lanrano.db.PhoneDBDataSource;
import ru.tordalia.lanrano.db.VinDBDataSource;
import ru.tordalia.lanrano.model.db.PhoneDb;
import ru.tordalia.lanrano.model.db.ReportDb;
import ru.tordalia.lanrano.model.db.VinDb;
import ru.tordalia.lanrano.view.helper.OnStartDragListener;
import ru.tordalia.lanrano.view.helper.SimpleItemTouchHelperCallback;

public class MyCheckActivity extends Env implements OnStartDragListener {

    @BindView(R.id.vin_recyclerView_myCheckActivity)
    RecyclerView rvVinCheckList;
    @BindView(R.id.phone_recyclerView_myCheckActivity)
    RecyclerView rvPhoneCheckList;
    @BindView(R.id.report_recyclerView_myCheckActivity)
    RecyclerView rvReportCheckList;
    @BindView(R.id.noData_textView_activityMyCheck)
    TextView mNoData;
    @BindView(R.id.tlChecks_AMC)
    TabLayout tlChecks;

    /**
     * Created once in initObjects and reused on every tab switch; setData replaces their rows.
     */
    VinSwipeAdapter vinSwipeAdapter;
    PhoneAdapter phoneAdapter;
    PDFReportAdapter pdfReportAdapter;

    /**
     * Hold the reversed rows last given to each adapter; ItemListener indexes them by the clicked
     * position, so they must stay in the adapter's order.
     */
    private ArrayList<VinDb> vinData = new ArrayList<>();
    private ArrayList<PhoneDb> data = new ArrayList<>();
    private ArrayList<ReportDb> reportData = new ArrayList<>();

    private PhoneDBDataSource mPhonesDataSource;
    private VinDBDataSource mVinDataSource;
    private PDFReportDBDataSource mPdfReportDBDataSource;

    /**
     * Kept as fields so each show method can remove the same instance before adding it again,
     * leaving one listener per list.
     */
    private RecyclerView.OnItemTouchListener vinTouchListener;
    private RecyclerView.OnItemTouchListener phoneTouchListener;
    private RecyclerView.OnItemTouchListener reportTouchListener;

    /**
     * Shared by all three lists; reattached to the list last shown with data and used by
     * onStartDrag.
     */
    private ItemTouchHelper mItemTouchHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bind must follow setContentView so the views exist; initObjects then uses the bound
        // rvVinCheckList.
        setContentView(R.layout.activity_my_check_tabs);ButterKnife.bind(this);
        setToolbarTitle(getString(R.string.checks_title));
        if (getSupportActionBar() != null) getSupportActionBar().setElevation(0f);

        // Order matters: initObjects needs bound views, and setTabs attaches its listener only
        // after adding the tabs, so adding them runs no show method.
        initObjects();
        setLayoutManagers();
        setTabs();

        // Only the value 2 opens the report tab; a missing extra reads as 0. The first tab is
        // already selected after setTabs, so selecting it again would not reach onTabSelected,
        // which is why showVinChecks is called directly.
        if (getIntent().getIntExtra("reports_tab",0) == 2) {
            // Selecting the tab fires tabSelectedListener, which shows the report list.
            tlChecks.getTabAt(2).select();
        } else showVinChecks();
    }

    private void initObjects() {
        mPhonesDataSource = new PhoneDBDataSource(this);
        mVinDataSource = new VinDBDataSource(this);
        mPdfReportDBDataSource = new PDFReportDBDataSource(this);
        vinSwipeAdapter = new VinSwipeAdapter(this);
        phoneAdapter = new PhoneAdapter(this);
        pdfReportAdapter = new PDFReportAdapter(this);
        vinTouchListener = new RecyclerItemClickListener(this, rvVinCheckList, new ItemListener(0));
        phoneTouchListener = new RecyclerItemClickListener(this, rvVinCheckList, new ItemListener(1));
        reportTouchListener = new RecyclerItemClickListener(this, rvVinCheckList, new ItemListener(2));
    }

    private void setLayoutManagers() {
        rvVinCheckList.setLayoutManager(new LinearLayoutManager(this));
        rvPhoneCheckList.setLayoutManager(new LinearLayoutManager(this));
        rvReportCheckList.setLayoutManager(new LinearLayoutManager(this));
    }

    private void setTabs() {
        tlChecks.addTab(tlChecks.newTab().setText("VIN"));
        tlChecks.addTab(tlChecks.newTab().setText("Номера тел."));
        tlChecks.addTab(tlChecks.newTab().setText("PDF отчет"));
        tlChecks.addOnTabSelectedListener(tabSelectedListener);
    }

    /**
     * Chooses the list by tab text, so the strings must match those in setTabs exactly; any other
     * text shows reports. Reselecting a tab does not reload it.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener()
    {
        @Override
        public void onTabSelected(TabLayout.Tab tab)
        {
            if (tab.getText().equals("VIN")) showVinChecks();
            else if (tab.getText().equals("Номера тел.")) showPhoneChecks();
            else showReportChecks();
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) { }
        @Override
        public void onTabReselected(TabLayout.Tab tab){ }
    };

    /**
     * The no-data text is shown first and hidden only when rows exist. Example: rows A, B, C from
     * getAllVins are shown as C, B, A, so a tap on position 0 opens C.
     */
    private void showVinChecks() {
        mNoData.setVisibility(View.VISIBLE);

        mVinDataSource.open();
        vinData = mVinDataSource.getAllVins();
        Collections.reverse(vinData);
        vinSwipeAdapter.setData(vinData);
        // Removing before adding keeps repeated calls from stacking listeners on the list.
        rvVinCheckList.removeOnItemTouchListener(vinTouchListener);
        rvVinCheckList.addOnItemTouchListener(vinTouchListener);
        // The source is closed once the rows are copied into vinData; nothing later reads from it.
        mVinDataSource.close();

        rvPhoneCheckList.setVisibility(View.GONE);
        rvReportCheckList.setVisibility(View.GONE);

        // An empty result leaves the adapter and touch helper unchanged, so a helper attached by
        // an earlier tab stays where it was.
        if(vinData.size()>0) {
            rvVinCheckList.setVisibility(View.VISIBLE);
            rvVinCheckList.setAdapter(vinSwipeAdapter);
            mNoData.setVisibility(View.GONE);

            // Detaching the previous helper stops its swipe and drag handling on the list it was
            // attached to before a new helper is built for this adapter.
            if (mItemTouchHelper != null) mItemTouchHelper.attachToRecyclerView(null);
            ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(vinSwipeAdapter);
            mItemTouchHelper = new ItemTouchHelper(callback);
            mItemTouchHelper.attachToRecyclerView(rvVinCheckList);
        } else {
            rvVinCheckList.setVisibility(View.GONE);
            mNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same steps as showVinChecks for phone checks, using the data field that ItemListener case 1
     * reads.
     */
    private void showPhoneChecks() {
        mNoData.setVisibility(View.VISIBLE);

        mPhonesDataSource.open();
        data = mPhonesDataSource.getAllPhones();
        Collections.reverse(data);

        phoneAdapter.setData(data);
        rvPhoneCheckList.removeOnItemTouchListener(phoneTouchListener);
        rvPhoneCheckList.addOnItemTouchListener(phoneTouchListener);

        mPhonesDataSource.close();

        rvVinCheckList.setVisibility(View.GONE);
        rvReportCheckList.setVisibility(View.GONE);

        if(data.size()>0) {
            rvPhoneCheckList.setVisibility(View.VISIBLE);
            rvPhoneCheckList.setAdapter(phoneAdapter);
            mNoData.setVisibility(View.GONE);

            if (mItemTouchHelper != null) mItemTouchHelper.attachToRecyclerView(null);
            ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(phoneAdapter);
            mItemTouchHelper = new ItemTouchHelper(callback);
            mItemTouchHelper.attachToRecyclerView(rvPhoneCheckList);
        } else {
            rvPhoneCheckList.setVisibility(View.GONE);
            mNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same steps for PDF reports, using reportData, which ItemListener case 2 reads.
     */
    private void showReportChecks() {
        mNoData.setVisibility(View.VISIBLE);

        mPdfReportDBDataSource.open();
        reportData = mPdfReportDBDataSource.getAllReports();
        Collections.reverse(reportData);

        pdfReportAdapter.setData(reportData);
        rvReportCheckList.removeOnItemTouchListener(reportTouchListener);
        rvReportCheckList.addOnItemTouchListener(reportTouchListener);

        mPdfReportDBDataSource.close();

        rvVinCheckList.setVisibility(View.GONE);
        rvPhoneCheckList.setVisibility(View.GONE);

        if(reportData.size()>0) {
            rvReportCheckList.setVisibility(View.VISIBLE);
            rvReportCheckList.setAdapter(pdfReportAdapter);
            mNoData.setVisibility(View.GONE);

            if (mItemTouchHelper != null) mItemTouchHelper.attachToRecyclerView(null);
            ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(pdfReportAdapter);
            mItemTouchHelper = new ItemTouchHelper(callback);
            mItemTouchHelper.attachToRecyclerView(rvReportCheckList);
        } else {
            rvReportCheckList.setVisibility(View.GONE);
            mNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One instance per list, fixed to a tab index; it reads the activity's current list fields at
     * click time, so a click uses whatever rows the last show call loaded.
     */
    class ItemListener implements RecyclerItemClickListener.OnItemClickListener {
        private int  tabSelectedPosition = -1;

        public ItemListener (int _tabSelectedPosition) {
            tabSelectedPosition = _tabSelectedPosition;
        }

        @Override
        public void onItemClick(View view, int position) {
            // An index other than 0, 1 or 2 matches no case and the tap does nothing.
            switch (tabSelectedPosition) {
                case 0:
                    Intent vinIntent = new Intent(MyCheckActivity.this, VinCheckActivity.class);
                    // The extra key comes from a string resource that the VIN detail screen must
                    // read with the same key.
                    vinIntent.putExtra(getString(R.string.vin_data_tag), vinData.get(position).getVin());
                    startActivity(vinIntent);
                    break;
                case 1:
                    Intent phoneIntent = new Intent(MyCheckActivity.this, PhoneCheckActivity.class);
                    phoneIntent.putExtra(getString(R.string.phone_tag), data.get(position).getPhone());
                    // The phone and its stored data are both passed, so the detail screen has the
                    // saved result along with the number.
                    phoneIntent.putExtra(getString(R.string.phone_data_tag), data.get(position).getData());
                    startActivity(phoneIntent);
                    break;
                case 2:
                    Intent reportIntent = new Intent(MyCheckActivity.this, PdfActivity.class);
                    // Passes the report id and email with a flag marking that the screen was
                    // opened from this history.
                    reportIntent.putExtra("pdfId", reportData.get(position).getPdfId());
                    reportIntent.putExtra("my_ckeck", true);
                    reportIntent.putExtra("email", reportData.get(position).getEmail());
                    startActivity(reportIntent);
                    break;
            }
        }

        @Override
        public void onItemLongClick(View view, int position) {}
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Forwards to the helper from the most recent show call with data; it is null until one of
        // them finds rows.
        mItemTouchHelper.startDrag(viewHolder);
    }
}
