package com.tormenia.gn.search;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import c.n.d.w;

import common.app.helpers.RatingHelper;
import common.app.resources.values.Ids;
import common.app.resources.values.Layouts;
import common.app.ui.base.BaseActivity;

import j.s_2;
import j.z.c.o_2;
import j.z.c.r_2;

public final class CynoRiaSearchActivity extends BaseActivity {

    public static final CynoRiaSearchActivity.Companion Companion = new CynoRiaSearchActivity.Companion((o_2)null);

    // Opens the LANMENO screen for a VIN request received from the bus
    public static final void handleVinRequest(CynoRiaSearchActivity activity, Object event) {
        // Any other event type is ignored.
        if (event instanceof RatingHelper) {
            // The intent is built from this app's package name plus the ".ui.lanmeno" suffix, so it
            // follows the running package.
            Intent intent = new Intent(r_2.m(activity.getPackageName(), ".ui.lanmeno"));
            intent.putExtra("vin_request", ((RatingHelper) event).getVinRequest());
            activity.startActivity(intent);
        }
    }

    // Closes this screen when the search fragment asks for it
    public static final void handleCloseEvent(CynoRiaSearchActivity activity, Object event) {
        // Any other event type is ignored.
        if (event instanceof CynoRiaSearchFragment.CloseEvent) {
            activity.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(Layouts.activity_gos_num_search);
        Intent intent = this.getIntent();
        r_2.c(intent);
        Bundle extras = intent.getExtras();
        r_2.c(extras);
        // A missing plate extra yields null, which is passed to the fragment unchanged.
        String cynoria = extras.getString("extra_gos_num");
        intent = this.getIntent();
        r_2.c(intent);
        Bundle searchExtras = intent.getExtras();
        r_2.c(searchExtras);
        // A missing flag reads as false, the Bundle default for booleans.
        boolean searchFree = searchExtras.getBoolean("extra_search_free");
        w transaction = this.getSupportFragmentManager().n();
        int containerId = Ids.container;
        Fragment fragment = new CynoRiaSearchFragment();
        Bundle arguments = new Bundle();
        // Both values go to the fragment under the same keys this activity received them by.
        arguments.putString("extra_gos_num", cynoria);
        arguments.putBoolean("extra_search_free", searchFree);
        s_2 unit = s_2.a;
        // Arguments are attached before the fragment is added to the container.
        fragment.F1(arguments);
        transaction.n(containerId, fragment);
        transaction.g();
        this.setSupportActionBar((Toolbar)this.findViewById(Ids.toolbar));
        this.setToolbarTitle("Поиск по ГРЗ");
        this.setupBackButton();
        final CynoRiaSearchActivity activity = this;
        // Subscribed once per creation into the activity-lifetime container, unlike the VIN
        // handler below.
        this.getCompositeDisposable().c(this.getRxBus().toObservable().O0(event -> handleCloseEvent(activity, event)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        final CynoRiaSearchActivity activity = this;
        // This runs on every resume, so each resume adds a new subscription to the pause-scoped
        // container.
        this.getPauseCompositeDisposable().c(this.getRxBus().toObservable().E0(s_2.a).O0(event -> handleVinRequest(activity, event)));
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(o_2 marker) {
            this();
        }
    }
}
