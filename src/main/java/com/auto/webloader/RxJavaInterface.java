package com.auto.webloader;

import android.webkit.JavascriptInterface;
import android.webkit.WebViewClient;

import androidx.annotation.Keep;

import core.web.events.JsErrorEvent;
import core.web.events.JsEvent;
import core.web.events.JsMethodEvent;
import core.data.crash.CrashReporter;

import h.e.p_2;

import io.reactivex.subjects.PublishSubject;

import java.util.Iterator;

import kotlin.text.StringsKt___StringsKt;

import s.a.a;

@Keep
public final class RxJavaInterface extends WebViewClient {
    private final CrashReporter crash;
    private final PublishSubject<JsEvent> publishSubject;

    public RxJavaInterface(CrashReporter crashReporter) {
        this.crash = crashReporter;
        PublishSubject<JsEvent> subject = PublishSubject.o1();
        this.publishSubject = subject;
    }

    /**
     * Without a reporter, crash is null and each null check below skips reporting.
     */
    public RxJavaInterface() {
        this(null);
    }

    @JavascriptInterface
    public final void customAjax(String method, String body) {
        a.a("customAjax " + method + ' ' + body, new Object[0]);
    }

    @JavascriptInterface
    public final void customSubmit(String json, String method, String enctype) {
        a.a("customAjax " + json + ' ' + method + ' ' + enctype, new Object[0]);
    }

    /**
     * Returns the subject itself, so subscribers see only events emitted after they subscribe.
     */
    public final p_2<JsEvent> events() {
        return this.publishSubject;
    }

    public final CrashReporter getCrash() {
        return this.crash;
    }

    @JavascriptInterface
    public final void jsCatch(int code, String name, String params) {
        a.a("jsError code: " + code + " name: " + name + " params: " + params, new Object[0]);
        this.publishSubject.d(new JsErrorEvent(1, name, params));
    }

    @JavascriptInterface
    public final void jsCrashlytics(String message) {
        CrashReporter crashReporter = this.crash;
        if (crashReporter != null) {
            crashReporter.a(message);
        }
    }

    @JavascriptInterface
    public final void jsError(String name, String params) {
        CrashReporter crashReporter = this.crash;
        if (crashReporter != null) {
            crashReporter.a("jsError name: " + name + " params: " + params);
        }
        a.a("jsError name: " + name + " params: " + params, new Object[0]);
        this.publishSubject.d(new JsErrorEvent(0, name, params));
    }

    @JavascriptInterface
    public final void jsLog(String message) {
        // Long messages are logged in chunks of 2048 characters
        Iterator<String> it = StringsKt___StringsKt.B0(message, 2048).iterator();
        while (it.hasNext()) {
            a.a("jsLog: %s", it.next());
        }
        // The crash report gets the whole message, not the 2048-character chunks.
        CrashReporter crashReporter = this.crash;
        if (crashReporter != null) {
            crashReporter.a(message);
        }
    }

    @JavascriptInterface
    public final void jsLogTag(String tag, String message) {
        for (String chunk : StringsKt___StringsKt.B0(message, 2048)) {
            a.g(tag).a("jsLog: %s", chunk);
        }
        CrashReporter crashReporter = this.crash;
        if (crashReporter != null) {
            crashReporter.a(message);
        }
    }

    @JavascriptInterface
    public final void jsMethod(String name, String params) {
        // Logging and reporting happen before the event is emitted.
        a.a("jsMethod name: " + name + " params: " + params, new Object[0]);
        CrashReporter crashReporter = this.crash;
        if (crashReporter != null) {
            crashReporter.a("jsMethod name: " + name + " params: " + params);
        }
        this.publishSubject.d(new JsMethodEvent(name, params));
    }
}
