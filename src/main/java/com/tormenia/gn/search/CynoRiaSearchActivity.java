/*
 * Hosts CynoRiaSearchFragment, passing it the string under "extra_gos_num" and the boolean under
 * "extra_search_free" from the launching intent, and sets the toolbar title. It listens on the
 * shared RxBus with two subscriptions. One is made in onCreate and cleared in onDestroy, and it
 * finishes the screen on the fragment's CloseEvent. The other is made in onResume and cleared in
 * onPause, and it starts another screen for each VinRequestEvent. Both handlers check the event
 * type first, so other bus events are ignored.
 */
package com.tormenia.gn.search;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.example.BaseActivity;

import core.RxBus;
import io.reactivex.disposables.CompositeDisposable;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.koin.java.KoinJavaComponent;
import ru.tordalia.lanrano.R;
import ru.tordalia.lanrano.ui.cynoria.VinRequestEvent;

public final class CynoRiaSearchActivity extends BaseActivity {

    public static final CynoRiaSearchActivity.Companion Companion = new CynoRiaSearchActivity.Companion((DefaultConstructorMarker)null);

    /**
     * Resolved from Koin when the activity object is built; both subscriptions below listen to its
     * events().
     */
    private final RxBus rxBus = KoinJavaComponent.get(RxBus.class);
    /**
     * Holds the subscription that lives from onCreate to onDestroy.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Holds the subscription that exists only while the screen is resumed; it is emptied in
     * onPause and refilled in onResume.
     */
    private final CompositeDisposable pauseCompositeDisposable = new CompositeDisposable();

    // Opens the LANMENO screen for a VIN request received from the bus
    public static final void handleVinRequest(CynoRiaSearchActivity activity, Object event) {
        // Any other event falls through with no effect, including the Unit that startWith emits
        // first in onResume.
        if (event instanceof VinRequestEvent) {
            // The intent is built from this app's package name plus the ".ui.lanmeno" suffix, so it
            // follows the running package.
            Intent intent = new Intent(activity.getPackageName() + ".ui.lanmeno");
            // The request value travels under the "vin_request" key, for the started screen to
            // read.
            intent.putExtra("vin_request", ((VinRequestEvent) event).getVinRequest());
            activity.startActivity(intent);
        }
    }

    // Closes this screen when the search fragment asks for it
    public static final void handleCloseEvent(CynoRiaSearchActivity activity, Object event) {
        // Only CloseEvent ends the screen; every other bus event is ignored.
        if (event instanceof CynoRiaSearchFragment.CloseEvent) {
            activity.finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_gos_num_search);
        Intent intent = this.getIntent();
        // These checks throw if the activity is started without an intent or without extras, so
        // every launch must supply extras.
        Intrinsics.checkNotNull(intent);
        Bundle extras = intent.getExtras();
        Intrinsics.checkNotNull(extras);
        // A missing key yields null, which is passed on to the fragment unchanged.
        String cynoria = extras.getString("extra_gos_num");
        intent = this.getIntent();
        Intrinsics.checkNotNull(intent);
        Bundle searchExtras = intent.getExtras();
        Intrinsics.checkNotNull(searchExtras);
        // getBoolean returns false when the key is absent.
        boolean searchFree = searchExtras.getBoolean("extra_search_free");
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        int containerId = R.id.container;
        // The two extras are copied into a fresh arguments bundle for the new fragment.
        Fragment fragment = new CynoRiaSearchFragment();
        Bundle arguments = new Bundle();
        arguments.putString("extra_gos_num", cynoria);
        arguments.putBoolean("extra_search_free", searchFree);
        Unit unit = Unit.INSTANCE;
        fragment.setArguments(arguments);
        // savedInstanceState is not checked, so after a recreation this replaces the restored
        // fragment with a new instance built from the same extras.
        transaction.replace(containerId, fragment);
        transaction.commit();
        this.setSupportActionBar((Toolbar)this.findViewById(R.id.toolbar));
        this.setToolbarTitle("Поиск по ГРЗ");
        final CynoRiaSearchActivity activity = this;
        // Subscribing here rather than in onResume means a CloseEvent still finishes the screen
        // while it is paused.
        this.compositeDisposable.add(this.rxBus.events().subscribe(event -> handleCloseEvent(activity, event)));
    }

    @Override
    public void onDestroy() {
        // Ends the close-event subscription before the activity is torn down.
        compositeDisposable.clear();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        final CynoRiaSearchActivity activity = this;
        // startWith emits Unit.INSTANCE ahead of any bus event, and handleVinRequest ignores it.
        // This subscription is absent between onPause and the next onResume.
        this.pauseCompositeDisposable.add(this.rxBus.events().startWith((Object) Unit.INSTANCE).subscribe(event -> handleVinRequest(activity, event)));
    }

    @Override
    public void onPause() {
        // clear rather than dispose leaves the container usable, so the next onResume can add a
        // new subscription to it.
        pauseCompositeDisposable.clear();
        super.onPause();
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
