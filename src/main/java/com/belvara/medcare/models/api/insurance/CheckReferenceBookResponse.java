/*
 * Carries an existence flag together with a last-modified value kept as text.
 */
package com.belvara.medcare.models.api.insurance;

public class CheckReferenceBookResponse {
    public boolean Exists;
    public String LastModified;
}
