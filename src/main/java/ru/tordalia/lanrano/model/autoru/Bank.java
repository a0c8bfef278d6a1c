package ru.tordalia.lanrano.model.autoru;

/** An answer of the old back end (CheckAutoService). */
public class Bank {
}
