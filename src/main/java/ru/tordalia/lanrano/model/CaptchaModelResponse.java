package ru.tordalia.lanrano.model;

/** The pledge registry's captcha (CheckAutoService.getReestrCaptcha): a captcha with its token. */
public class CaptchaModelResponse extends CaptchaResponse {
}
