// Stand-in for the Google Mobile Ads SDK's load callback (Google Maven only). The ad stand-ins load no real ad and
// reach no network: they hand a placeholder ad over on the main looper, or fail when the device has no network.
package com.google.android.gms.ads

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper

abstract class AdLoadCallback<T> {
    abstract fun onAdLoaded(ad: T)

    abstract fun onAdFailedToLoad(error: String)

    fun load(context: Context, ad: T) {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        Handler(Looper.getMainLooper()).post { if (connectivity.activeNetwork == null) onAdFailedToLoad("No network") else onAdLoaded(ad) }
    }
}
