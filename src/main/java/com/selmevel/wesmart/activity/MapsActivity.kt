package com.selmevel.wesmart.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.selmevel.wesmart.ApplicationClass
import com.selmevel.wesmart.R
import com.selmevel.wesmart.datamodel.DriverModel
import com.selmevel.wesmart.retrofit.RetrofitCallBack
import com.selmevel.wesmart.retrofit.RetrofitClient
import com.selmevel.wesmart.utils.Utilities
import retrofit2.Call
import retrofit2.Response

/**
 * Shows the bus on the map: the logged-in driver in Driver mode, otherwise the driver of the
 * student's route, fetched from the server.
 */
class MapsActivity : BaseActivity() {
    /**
     * Read once when the activity is constructed.
     */
    private val app = ApplicationClass.instance

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_maps)
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        // The map can take markers only once it is ready, so both paths run inside this callback.
        mapFragment.getMapAsync { map ->
            // The driver was loaded at login (LoginUtil); a student asks for the route's driver.
            if (app.appMode == "Driver") showDriver(map, app.driver!!) else loadDriver(map)
        }
    }

    private fun loadDriver(map: GoogleMap) {
        // Throws if the Retrofit client has not been built yet; the request carries no route or
        // student id.
        RetrofitClient.retrofitApi!!.driverDetails()
            .enqueue(object : RetrofitCallBack<DriverModel>(this, true) {
                override fun response(call: Call<DriverModel>?, response: Response<DriverModel>?) {
                    // Any 2xx status passes, e.g. 200 or 204, while 304 or 404 do not. Other
                    // replies are dropped without a message.
                    if ("${response!!.code()}".startsWith("2") && Utilities.has(response.body())) {
                        showDriver(map, response.body()!!)
                    }
                }

                override fun failure(call: Call<DriverModel>?, t: Throwable?) {
                    // An exception without a message is logged as the text "null".
                    Log.e(MapsActivity::class.java.name, t!!.message.toString())
                }
            })
    }

    /**
     * Puts one marker titled "<vehicle> - <driver>" at the driver's position and centres the map
     * on it. A driver without a valid position gets no marker.
     */
    private fun showDriver(map: GoogleMap, driver: DriverModel) {
        // lat and lng arrive as text; a missing or non-numeric value returns before the title or
        // marker is touched.
        val lat = driver.lat?.toDoubleOrNull() ?: return
        val lng = driver.lng?.toDoubleOrNull() ?: return
        val position = LatLng(lat, lng)
        val label = "${driver.vehiclenumber} - ${driver.name}"
        findViewById<TextView>(R.id.title).text = label
        map.addMarker(MarkerOptions().position(position).title(label))
        // Jumps without animation to zoom level 15.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15f))
    }

    /** No view of this activity is listened to. */
    override fun onClick(v: View) = Unit
}
