package ru.tordalia.lanrano.model;

import android.graphics.Bitmap;

import ru.tordalia.lanrano.utils.Utils;

/** A captcha of the old back end: its picture (base64), the session it belongs to and, for the pledge registry, a token. */
public class CaptchaResponse {
    private String captcha;
    private String ses;
    private String token;

    public String getCaptcha() {
        return captcha;
    }

    public Bitmap getCaptchaImage() {
        return Utils.base64ToBitmap(captcha);
    }

    public String getSes() {
        return ses;
    }

    public String getToken() {
        return token;
    }
}
