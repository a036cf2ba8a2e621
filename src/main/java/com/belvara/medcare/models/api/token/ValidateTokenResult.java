/*
 * Validation outcome; the primitive boolean defaults to false when it is never assigned.
 */
package com.belvara.medcare.models.api.token;

public class ValidateTokenResult {
    public boolean Valid;
}
