/*
 * Checks the bus map: marker reads the map's only marker as "lat,lng title". One test follows a
 * student with a bus and a student without one; the other signs in as the driver, whose login goes
 * straight to the map.
 */
package com.selmevel.wesmart

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.selmevel.wesmart.activity.MapsActivity
import org.junit.Assert.assertEquals
import org.junit.Test

/** J45-J46: the bus on the map, for a student with a bus and for the driver. */
class BusTest : AppTest() {
    /** The one marker the map shows, as "lat,lng title". */
    private fun marker(maps: Activity): String {
        // The screen under test must be the map screen itself, not something started from it.
        assertEquals(MapsActivity::class.java, maps.javaClass)
        lateinit var map: GoogleMap
        ((maps as FragmentActivity).supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        // The map and its marker arrive asynchronously, so waitFor keeps idling until a marker
        // exists; single() then fails on more than one.
        waitFor { map.markers.isNotEmpty() }
        return map.markers.single().let { "${it.position.latitude},${it.position.longitude} ${it.title}" }
    }

    @Test
    fun studentWithABusTracksItAndOneWithoutHasNoButton() {
        val d = signIn("aarav@school.example", "student123")
        click(d, R.id.bus_track_btn)
        assertEquals("12.9716,77.5946 KA01AB1234 - Suresh Kumar", marker(nextActivity()))

        val diya = signIn("diya@school.example", "student123")
        // This student's dashboard hides the tracking button instead of opening an empty map.
        assertEquals(View.GONE, diya.findViewById<View>(R.id.bus_track_btn).visibility)
    }

    @Test
    fun driverSignsInToTheirOwnPositionOnTheMap() {
        // The driver's sign-in lands directly on the map, showing the same bus as the student's
        // view.
        assertEquals("12.9716,77.5946 KA01AB1234 - Suresh Kumar", marker(signIn("driver@school.example", "driver123")))
    }
}
