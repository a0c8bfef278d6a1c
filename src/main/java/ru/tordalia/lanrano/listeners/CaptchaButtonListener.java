/*
 * One callback taking captcha id, result, input, vin and the AlertDialog.
 */
package ru.tordalia.lanrano.listeners;

import androidx.appcompat.app.AlertDialog;

public interface CaptchaButtonListener {
    void onClick(int tbx_captchaId, String tbx_captchaResult, String tbx_captchaInput, String vin, AlertDialog dialog);
}
