/*
 * Plain holder that JSON answers are read into; XOOMService checks only isSuccess.
 */
package com.belvara.xoom.models.api.xoom;

/**
 * The answer of the framework's web API: whether the call succeeded, its error code and result.
 */
public class GeneralResult
{
    public boolean isSuccess;
    public int errorCode;
    public String message;
    public Object result;
}
