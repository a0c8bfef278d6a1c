/*
 * Checked Exception with no fields and no message, so only its type carries meaning.
 */
package com.tormenia.billing.core;

public final class BillingException extends Exception {
}
