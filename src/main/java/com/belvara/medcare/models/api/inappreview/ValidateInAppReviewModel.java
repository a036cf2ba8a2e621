/*
 * Holds one boolean, ShowInAppReview, which stays false until setShowInAppReview assigns it.
 */
package com.belvara.medcare.models.api.inappreview;

public class ValidateInAppReviewModel {
    private boolean ShowInAppReview;

    public  boolean isShowInAppReview(){ return ShowInAppReview;}
    public void setShowInAppReview(boolean status){ ShowInAppReview = status;}
}
