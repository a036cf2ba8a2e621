/*
 * Wraps a single token string, which is null until set.
 */
package com.belvara.medcare.models.api.token;

public class TokenResult {
    public String Token;
}
