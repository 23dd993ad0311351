// Plain stand-in for the Google Maps SDK (not served by the registry): nothing is drawn, the map keeps its markers and camera so tests can read them.
package com.google.android.gms.maps.model

/**
 * Unlike the SDK, latitude is not clamped nor longitude wrapped.
 */
data class LatLng(val latitude: Double, val longitude: Double)

class MarkerOptions {
    var position: LatLng? = null
        private set
    var title: String? = null
        private set

    fun position(p: LatLng) = apply { position = p }
    fun title(t: String?) = apply { title = t }
}

class Marker(val position: LatLng, val title: String?)
