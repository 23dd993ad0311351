// Plain stand-in for the Google Maps SDK (not served by the registry): nothing is drawn, the map keeps its markers and camera so tests can read them.
package com.google.android.gms.maps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

class SupportMapFragment : Fragment() {
    private val map = GoogleMap()
    private val waiting = ArrayList<OnMapReadyCallback>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = View(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        waiting.forEach { it.onMapReady(map) }
        waiting.clear()
    }

    /**
     * Runs the callback at once when the view exists; the SDK calls it asynchronously.
     */
    fun getMapAsync(callback: OnMapReadyCallback) { if (view != null) callback.onMapReady(map) else waiting.add(callback) }
}

fun interface OnMapReadyCallback { fun onMapReady(map: GoogleMap) }

class GoogleMap {
    private val added = ArrayList<Marker>()
    val markers: List<Marker> get() = added
    /** The last camera move, or null before any. */
    var camera: CameraUpdate? = null
        private set

    fun addMarker(options: MarkerOptions) = Marker(options.position!!, options.title).also { added.add(it) }
    fun moveCamera(update: CameraUpdate) { camera = update }
}

class CameraUpdate(val target: LatLng, val zoom: Float)

object CameraUpdateFactory {
    fun newLatLngZoom(latLng: LatLng, zoom: Float) = CameraUpdate(latLng, zoom)
}
