/*
 * Resolves the app's external link strings from resources. Each method reads one string resource
 * through getStringCompat. Only the Play Store link passes an argument, the application id, which
 * fills in the resource's format. The last two methods are aliases that delegate to the Play Store
 * and privacy-policy links.
 */
package com.github.aldano.screenfilter.app.android

import android.content.Context
import app.android.ext.formatString as getStringCompat

object Links
{
    fun playStoreListing(context:Context):String
    {
        // The application id fills the resource's format argument, so every build flavor points to
        // its own listing.
        return context.getStringCompat(
            R.string.link__play_store_listing,
            BuildConfig.APPLICATION_ID)
    }

    fun privacyPolicy(context:Context):String
    {
        return context.getStringCompat(R.string.link__privacy_policy)
    }

    fun faq(context:Context):String
    {
        return context.getStringCompat(R.string.link__faq)
    }

    fun reddit(context:Context):String
    {
        return context.getStringCompat(R.string.link__reddit)
    }

    fun discord(context:Context):String
    {
        return context.getStringCompat(R.string.link__discord)
    }

    fun moreApps(context:Context):String
    {
        return context.getStringCompat(R.string.link__more_apps)
    }

    fun support(context:Context):String
    {
        return context.getStringCompat(R.string.link__support)
    }

    fun terms(context:Context):String
    {
        return context.getStringCompat(R.string.link__terms)
    }

    fun license(context:Context):String
    {
        return context.getStringCompat(R.string.link__license)
    }

    fun source(context:Context):String
    {
        return context.getStringCompat(R.string.link__source)
    }

    /** The names the settings screen's presenter calls these links by. */
    fun playStore(context:Context) = playStoreListing(context)

    // Alias that returns the same string as privacyPolicy.
    fun privacy(context:Context) = privacyPolicy(context)
}
