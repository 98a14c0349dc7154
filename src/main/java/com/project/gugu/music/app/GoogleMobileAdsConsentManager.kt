package com.project.gugu.music.app

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context

import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

// Manage consent for Google Mobile Ads SDK.
class GoogleMobileAdsConsentManager private constructor(context: Context) {

    companion object {
        @Volatile
        private var instance: GoogleMobileAdsConsentManager? = null

        fun getInstance(context: Context): GoogleMobileAdsConsentManager {
            return instance ?: synchronized(this) {
                instance ?: GoogleMobileAdsConsentManager(context).also { instance = it }
            }
        }
    }

    private val consentInformation: ConsentInformation = UserMessagingPlatform.getConsentInformation(context)

    // Whether ads may be requested with the consent gathered so far.
    val canRequestAds: Boolean
        get() = consentInformation.canRequestAds()

    // Check if a build variant uses privacy settings that are subject to GDPR and similar regulations.
    val isPrivacyOptionsRequired: Boolean
        get() = consentInformation.privacyOptionsRequirementStatus ==
                ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED

    // Check if a consent form is available.
    val isConsentFormAvailable: Boolean
        get() = consentInformation.isConsentFormAvailable

    // reset the Google Mobile Ads User Messaging
    fun reset() {
        consentInformation.reset()
    }

    /**
     * To request consent information before requesting ads, check if canRequestAds() returns true
     * before loading ads.
     *
     * Interface definition for a callback to be invoked when consent gathering is complete.
     */
    fun interface OnConsentGatheringCompleteListener {
        fun consentGatheringComplete(error: FormError?)
    }

    // Requests a consent info update and shows the consent form if required.
    @SuppressLint("VisibleForTests")
    fun gatherConsent(
        activity: Activity,
        onConsentGatheringCompleteListener: OnConsentGatheringCompleteListener
    ) {
        val debugSettings =
            ConsentDebugSettings.Builder(activity) // Set the debug geography
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)// Set the test device id's, test device is needed for EEA region only.
                .addTestDeviceHashedId(MyApplication.testDeviceId)
                .build()

        val params = ConsentRequestParameters
            .Builder()
            .build()

        consentInformation.requestConsentInfoUpdate(
            activity,
            params,
            {
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                    activity
                ) { loadAndShowError ->
                    onConsentGatheringCompleteListener
                        .consentGatheringComplete(loadAndShowError)
                }
                // Consent has been gathered.
            },
            onConsentGatheringCompleteListener::consentGatheringComplete
        )
    }

    /**
     * Creates and shows a new privacy options form.
     *
     * @param activity                           The current activity.
     * @param onConsentFormDismissedListener A class the SDK will call upon dismissal of the form.
     */
    fun showPrivacyOptionsForm(
        activity: Activity,
        onConsentFormDismissedListener: ConsentForm.OnConsentFormDismissedListener
    ) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, onConsentFormDismissedListener)
    }
}
