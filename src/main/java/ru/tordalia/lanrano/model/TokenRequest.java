package ru.tordalia.lanrano.model;

/** The body of the old back end's get-token request. */
public class TokenRequest {
}
