/*
 * Callbacks for print completion and for printer selection or its cancellation.
 */
package ru.tordalia.lanrano.services;

public interface PrintFragmentCommunicator {
    void respondOnPrintComplete();

    void respondOnPrinterSelect();

    void respondOnPrinterSelectCancelled();
}
