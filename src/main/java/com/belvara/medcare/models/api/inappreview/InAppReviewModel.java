/*
 * Pairs an IsSuccess boolean with a ValidateInAppReviewModel; with no constructor declared, Java
 * supplies a default one that leaves them false and null.
 */
package com.belvara.medcare.models.api.inappreview;

public class InAppReviewModel {
    private boolean IsSuccess;
    private ValidateInAppReviewModel Response;

    public  boolean isSuccess(){ return IsSuccess;}
    public void setSuccess(boolean success){ IsSuccess = success;}
    public ValidateInAppReviewModel getResponse(){ return Response;}
    public void setResponse(ValidateInAppReviewModel response){ Response = response;}
}
