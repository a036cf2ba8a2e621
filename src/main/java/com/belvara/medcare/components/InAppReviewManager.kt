package com.belvara.medcare.components

import android.app.Activity
import android.util.Log
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

/**
 * Google Play's in-app review prompt over the activity. Play decides whether the prompt really
 * shows (quota, an earlier review); a request that fails is only logged.
 */
class InAppReviewManager(private val activity: Activity) {
    private val reviewManager: ReviewManager = ReviewManagerFactory.create(activity)

    fun showInAppReview() {
        reviewManager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful) {
                reviewManager.launchReviewFlow(activity, request.result)
                    .addOnCompleteListener { Log.d(TAG, "review flow finished") }
            } else {
                Log.w(TAG, "review flow unavailable", request.exception)
            }
        }
    }

    private companion object {
        const val TAG = "InAppReviewManager"
    }
}
