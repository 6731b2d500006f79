/*
 * Maps the build flavor to one of two singleton variants, resolved once when the companion loads.
 */
package com.github.aldano.screenfilter.app.android

sealed class BuildVariant
{
    object WithAds:BuildVariant()
    object WithoutAds:BuildVariant()

    companion object
    {
        // An unrecognised flavor throws here, so the first access to instance fails.
        val instance:BuildVariant = when(BuildConfig.FLAVOR)
        {
            "withAds" -> WithAds
            "withoutAds" -> WithoutAds
            else -> throw IllegalArgumentException("unknown build variant (${BuildConfig.FLAVOR})")
        }
    }
}
