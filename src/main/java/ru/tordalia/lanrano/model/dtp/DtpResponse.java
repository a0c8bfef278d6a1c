package ru.tordalia.lanrano.model.dtp;

/** An answer of the old back end (CheckAutoService). */
public class DtpResponse {
}
