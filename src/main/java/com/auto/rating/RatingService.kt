/*
 * Wraps Play in-app review: requestRating fetches review info, then launches the review flow over
 * the given activity.
 */
package com.auto.rating

import com.google.android.play.core.review.ReviewManagerFactory
import android.app.Activity
import android.content.Context

class RatingService(ctx: Context) {

    private val reviewManager = ReviewManagerFactory.create(ctx)

    fun requestRating(act: Activity) {
        // A failed info request has no listener, so nothing is shown.
        reviewManager.requestReviewFlow().addOnSuccessListener { reviewInfo ->
            // Failures while launching the review flow are ignored
            try {
                reviewManager.launchReviewFlow(act, reviewInfo).addOnCompleteListener {}
            } catch (e: Throwable) {
            }
        }
    }
}
