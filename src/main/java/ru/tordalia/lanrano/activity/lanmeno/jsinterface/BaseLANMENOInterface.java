/*
 * Bridge called from page JavaScript in a WebView: both callbacks parse the JSON message the same
 * way into a WebResult holding body, status code and mode, push it to the emitter, then log the
 * raw message. Every result other than status 200 also makes the web handler finish for this mode.
 */
package ru.tordalia.lanrano.activity.lanmeno.jsinterface;

import androidx.annotation.Keep;
import android.webkit.JavascriptInterface;

import kotlin.jvm.internal.Intrinsics;
import com.example.WebHandler;
import com.example.WebResult;
import com.example.ResultEmitter;
import logging.Logger;

import org.json.JSONObject;

/**
 * Kept from code shrinking because the page reaches these methods only by name through the WebView
 * bridge.
 */
@Keep
public final class BaseLANMENOInterface {
    private final ResultEmitter<? super WebResult> emitter;
    private final String mode;
    private final WebHandler webHandler;

    public BaseLANMENOInterface(String mode, WebHandler webHandler, ResultEmitter<? super WebResult> emitter) {
        Intrinsics.checkNotNull(mode, "mode");
        Intrinsics.checkNotNull(webHandler, "webHandler");
        Intrinsics.checkNotNull(emitter, "emitter");
        this.mode = mode;
        this.webHandler = webHandler;
        this.emitter = emitter;
    }

    /**
     * Android runs bridge methods on a WebView background thread, so the emitter receives results
     * off the main thread.
     */
    @JavascriptInterface
    public final void onDataLoad(String message) {
        Intrinsics.checkNotNull(message, "message");
        WebResult valid = valid(message, this.mode);
        this.emitter.emit(valid);
        Logger.log(message);
    }

    @JavascriptInterface
    public final void onDataFailed(String message) {
        Intrinsics.checkNotNull(message, "message");
        WebResult valid = valid(message, this.mode);
        this.emitter.emit(valid);
        Logger.log(message);
    }

    // Turns the page's JSON reply into a result, mapping error states to status codes.
    private final WebResult valid(String msg, String mode) {
        try {
            JSONObject jSONObject = new JSONObject(msg);
            WebResult webResult = new WebResult(msg, null, jSONObject.optInt("status", 500), mode);
            // Only a status equal to 200 returns early with the full message and leaves the
            // handler running; {"status":404} falls through and keeps the message and 404.
            if (jSONObject.has("status") && jSONObject.optInt("status", 500) == 200) {
                return webResult;
            }
            // Code 201 overrides every statusText rule and gives an empty body with -1.
            if (jSONObject.has("code") && jSONObject.getInt("code") == 201) {
                webResult = new WebResult("", null, -1, mode);
            } else {
                if (!jSONObject.has("status")) {
                    webResult = new WebResult("", null, -5, mode);
                }
                if (jSONObject.has("statusText") && Intrinsics.areEqual(jSONObject.getString("statusText"), "error")) {
                    webResult = new WebResult("", null, -5, mode);
                }
                // The checks run in order and later ones win, so statusText "timeout" yields -4
                // even when status is missing.
                if (jSONObject.has("statusText") && Intrinsics.areEqual(jSONObject.getString("statusText"), "timeout")) {
                    webResult = new WebResult("", null, -4, mode);
                }
            }
            this.webHandler.finish(mode);
            return webResult;
        } catch (Throwable th) {
            this.webHandler.finish(mode);
            return new WebResult(msg, null, 500, mode);
        }
    }

    public final ResultEmitter<? super WebResult> getEmitter() {
        return this.emitter;
    }

    public final String getMode() {
        return this.mode;
    }

    public final WebHandler getWebHandler() {
        return this.webHandler;
    }
}
