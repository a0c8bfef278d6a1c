package ru.tordalia.lanrano.activity;

import android.content.Context;

/**
 * Base of the older screens of this package that extend a same-package BaseActivity: the old back
 * end's screen base, with its title and loading dialog under the names these screens call.
 */
public class BaseActivity extends Env {

    public void initToolbar(String title) {
        setToolbarTitle(title);
    }

    public void showProgressDialog(String message, Context context) {
        showProgress(message);
    }

    public void hideProgressDialog() {
        hideProgress();
    }
}
