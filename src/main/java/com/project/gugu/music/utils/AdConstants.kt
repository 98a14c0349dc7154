/*
 * Holds ad unit identifiers as static fields. @JvmField exposes each to Java as a plain field, and
 * because each is a var, any code may reassign it at runtime.
 */
package com.project.gugu.music.utils

class AdConstants {

    companion object {
        @JvmField
        var ADMOB_OPEN =  "YOUR_ADMOB_OPEN_UNIT_ID"

        @JvmField
        var ADMOB_BANNER = "YOUR_ADMOB_BANNER_UNIT_ID"

        @JvmField
        var ADMOB_INTERSTITIAL = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID"

        @JvmField
        var ADMOB_REWARDED = "YOUR_ADMOB_REWARDED_UNIT_ID"

        /**
         * All three native fields hold the same string.
         */
        @JvmField
        var ADMOB_NATIVE_01 = "YOUR_ADMOB_NATIVE_UNIT_ID"

        @JvmField
        var ADMOB_NATIVE_02 = "YOUR_ADMOB_NATIVE_UNIT_ID"

        @JvmField
        var ADMOB_NATIVE_03 = "YOUR_ADMOB_NATIVE_UNIT_ID"

    }
}
