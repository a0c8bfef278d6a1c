package com.auto.rating

import U3.RatingApiFactory
import android.app.Activity
import android.content.Context

class RatingService(ctx: Context) {

    private val reviewManager = RatingApiFactory.create(ctx)

    fun requestRating(act: Activity) {
        // If the info request fails, no listener runs and no review is shown.
        reviewManager.requestRatingInfo().addOnSuccessListener { reviewInfo ->
            // Failures while launching the review flow are ignored
            try {
                reviewManager.launchReview(act, reviewInfo).addOnCompleteListener {}
            } catch (e: Throwable) {
            }
        }
    }
}
