/*
 * Holds ses and a captcha string that getCaptchaImage turns into a Bitmap.
 */
package ru.tordalia.lanrano.model;

import android.graphics.Bitmap;

import ru.tordalia.lanrano.utils.Utils;

public class InitModel {
    private String ses;
    private String captcha;

    public String getCaptcha() {
        return captcha;
    }

    public Bitmap getCaptchaImage() {
        // The captcha is decoded again on every call, and nothing caches the result.
        return Utils.base64ToBitmap(captcha);
    }

    public String getSes() {
        return ses;
    }
}
