package ru.tordalia.lanrano.model.car_number_pdf;

/** An answer of the old back end (CheckAutoService). */
public class ParametersModel {
}
