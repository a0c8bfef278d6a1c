package ru.tordalia.lanrano.model;

/** An answer of the old back end (CheckAutoService). */
public class CaptchaResponse {
}
