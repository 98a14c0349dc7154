/*
 * Shows the About screen with the version text and buttons for share, rate and privacy policy. A
 * privacy settings entry is shown only when the consent manager reports that privacy options are
 * required. The consent manager is fetched in onCreate so that it is ready when onViewCreated
 * reads isPrivacyOptionsRequired and wires up the privacy form button. The rate button opens the
 * store URL from AppConfig with a VIEW intent.
 */
package com.project.gugu.music.mvvm.ui.fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.google.android.ump.FormError
import com.project.gugu.music.R
import com.project.gugu.music.app.GoogleMobileAdsConsentManager
import com.project.gugu.music.app.MyApplication
import com.project.gugu.music.service.entity.AppConfig
import com.project.gugu.music.service.firebase.AnalyticsHelper
import com.project.gugu.music.utils.CommonUtil
import com.project.gugu.music.utils.NavigationHelper
import com.project.gugu.music.utils.ToastUtils

class AboutFragment : Fragment() {
    companion object {
        @JvmStatic
        fun newInstance(): AboutFragment {
            return AboutFragment()
        }
    }

    private lateinit var googleMobileAdsConsentManager: GoogleMobileAdsConsentManager

    /**
     * onCreate runs before onViewCreated, so the lateinit manager is set before its first read
     * there; reading it any earlier would throw.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Obtain the consent manager
        googleMobileAdsConsentManager = GoogleMobileAdsConsentManager
            .getInstance(MyApplication.getAppContext())

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_about, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // version name
        val currentVer = java.lang.String.format(
            getString(R.string.about_current_ver),
            CommonUtil.getVersionName()
        )
        // By the time onViewCreated runs, the fragment's view has been set to the view passed in,
        // so this.view is available for these lookups.
        this.view!!.findViewById<TextView>(R.id.tv_version_name).setText(currentVer)

        // share button
        this.view!!.findViewById<TextView>(R.id.tv_share).setOnClickListener {
            NavigationHelper.openShare(context)
        }

        // rate button
        this.view!!.findViewById<TextView>(R.id.tv_rate).setOnClickListener {
            AnalyticsHelper.eventClickMenuItem(context, "click_rate")
            val urlGooglePlay = AppConfig.getInstance().url_google_play
            openBrowser(urlGooglePlay)
        }

        // privacy policy button
        this.view!!.findViewById<TextView>(R.id.tv_privacy_policy).setOnClickListener {
            NavigationHelper.openPrivacyPolicy(this.activity)
        }

        // privacy settings (as required)
        val isPrivacyOptionsRequired = googleMobileAdsConsentManager.isPrivacyOptionsRequired
        // GONE rather than INVISIBLE, so the entry takes no layout space when privacy options are
        // not required.
        this.view!!.findViewById<TextView>(R.id.tv_privacy_settings).setVisibility(
            if (isPrivacyOptionsRequired) View.VISIBLE else View.GONE
        )

        this.view!!.findViewById<TextView>(R.id.tv_privacy_settings).setOnClickListener {
            // activity is null when the fragment is not attached; in that case the click does
            // nothing.
            activity?.let { activity ->
                googleMobileAdsConsentManager.showPrivacyOptionsForm(activity) { formError: FormError? ->
                    formError?.let {
                        // The dismiss callback gets a null error when the form closed normally, so
                        // a toast appears only when there is a form error.
                        Toast.makeText(this@AboutFragment.activity, it.getMessage(), Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            }
        }
    }

    private fun openBrowser(url: String) {
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // startActivity throws ActivityNotFoundException when no app can handle the VIEW intent
        // for this URI; a toast is shown instead of letting the exception escape.
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtils.show(context, "Couldn't find PlayStore on this device")
        }
    }
}
