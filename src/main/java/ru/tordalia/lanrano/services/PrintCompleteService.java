/*
 * Callbacks for print-completion messages and for responding after a Wi‑Fi switch.
 */
package ru.tordalia.lanrano.services;

public interface PrintCompleteService {
    void onMessage(int _message);

    void respondAfterWifiSwitch();
}
