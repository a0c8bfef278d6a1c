/*
 * Receives calls from page JavaScript through its @JavascriptInterface methods and logs each call
 * through Timber. When a CrashReporter was given, each call except customAjax and customSubmit is
 * also logged to it; with the no-argument constructor the reporter is null and those calls are
 * skipped. jsError, jsCatch and jsMethod also push a JsEvent into one PublishSubject that events()
 * hands out. A PublishSubject replays nothing, so a subscriber sees only the events raised after
 * it subscribes.
 */
package com.auto.webloader;

import android.webkit.JavascriptInterface;
import android.webkit.WebViewClient;

import androidx.annotation.Keep;

import core.web.events.JsErrorEvent;
import core.web.events.JsEvent;
import core.web.events.JsMethodEvent;
import services.CrashReporter;

import io.reactivex.Observable;

import io.reactivex.subjects.PublishSubject;

import java.util.Iterator;

import kotlin.text.StringsKt;

import timber.log.Timber;

@Keep
public final class RxJavaInterface extends WebViewClient {
    private final CrashReporter crash;
    private final PublishSubject<JsEvent> publishSubject;

    public RxJavaInterface(CrashReporter crashReporter) {
        this.crash = crashReporter;
        PublishSubject<JsEvent> subject = PublishSubject.create();
        this.publishSubject = subject;
    }

    public RxJavaInterface() {
        this(null);
    }

    @JavascriptInterface
    public final void customAjax(String method, String body) {
        Timber.d("customAjax " + method + ' ' + body, new Object[0]);
    }

    @JavascriptInterface
    public final void customSubmit(String json, String method, String enctype) {
        Timber.d("customAjax " + json + ' ' + method + ' ' + enctype, new Object[0]);
    }

    /**
     * Returns the subject typed as Observable, so callers can subscribe but cannot emit through
     * this reference without a cast.
     */
    public final Observable<JsEvent> events() {
        return this.publishSubject;
    }

    public final CrashReporter getCrash() {
        return this.crash;
    }

    /**
     * The event's first argument is 1 here and 0 in jsError, and code appears only in the log
     * line, never in the event.
     */
    @JavascriptInterface
    public final void jsCatch(int code, String name, String params) {
        Timber.d("jsError code: " + code + " name: " + name + " params: " + params, new Object[0]);
        this.publishSubject.onNext(new JsErrorEvent(1, name, params));
    }

    @JavascriptInterface
    public final void jsCrashlytics(String message) {
        CrashReporter crashReporter = this.crash;
        if (crashReporter != null) {
            crashReporter.log(message);
        }
    }

    @JavascriptInterface
    public final void jsError(String name, String params) {
        CrashReporter crashReporter = this.crash;
        if (crashReporter != null) {
            crashReporter.log("jsError name: " + name + " params: " + params);
        }
        Timber.d("jsError name: " + name + " params: " + params, new Object[0]);
        this.publishSubject.onNext(new JsErrorEvent(0, name, params));
    }

    @JavascriptInterface
    public final void jsLog(String message) {
        // Long messages are logged in chunks of 2048 characters
        Iterator<String> it = StringsKt.chunked(message, 2048).iterator();
        // A 5000-character message gives Timber lines of 2048, 2048 and 904 characters, while the
        // reporter gets the whole message once; an empty message gives no Timber line at all.
        while (it.hasNext()) {
            Timber.d("jsLog: %s", it.next());
        }
        CrashReporter crashReporter = this.crash;
        if (crashReporter != null) {
            crashReporter.log(message);
        }
    }

    /**
     * Uses the same chunking as jsLog, but each chunk goes out under the given Timber tag, while
     * the reporter gets the message without the tag.
     */
    @JavascriptInterface
    public final void jsLogTag(String tag, String message) {
        for (String chunk : StringsKt.chunked(message, 2048)) {
            Timber.tag(tag).d("jsLog: %s", chunk);
        }
        CrashReporter crashReporter = this.crash;
        if (crashReporter != null) {
            crashReporter.log(message);
        }
    }

    /**
     * Logs and reports the call, then emits a JsMethodEvent that carries name and params unchanged
     * for subscribers to act on.
     */
    @JavascriptInterface
    public final void jsMethod(String name, String params) {
        Timber.d("jsMethod name: " + name + " params: " + params, new Object[0]);
        CrashReporter crashReporter = this.crash;
        if (crashReporter != null) {
            crashReporter.log("jsMethod name: " + name + " params: " + params);
        }
        this.publishSubject.onNext(new JsMethodEvent(name, params));
    }
}
