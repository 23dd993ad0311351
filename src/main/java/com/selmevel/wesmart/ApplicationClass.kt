/*
 * Keeps process-wide state for the app. onCreate publishes the single instance through the
 * companion, opens the Firebase database with offline persistence and installs a Picasso that
 * rewrites image URIs. Screens store the signed-in user here, and setLogin derives appMode from
 * the login's first role.
 */
package com.selmevel.wesmart

import android.app.AlarmManager
import android.app.Application
import android.net.Uri
import com.google.firebase.database.FirebaseDatabase
import com.selmevel.wesmart.datamodel.DriverModel
import com.selmevel.wesmart.datamodel.LoginData
import com.selmevel.wesmart.datamodel.StudentModel
import com.selmevel.wesmart.datamodel.TeacherModel
import com.selmevel.wesmart.utils.Utilities
import com.squareup.picasso.Picasso

class ApplicationClass : Application() {
    lateinit var firebaseDatabase : FirebaseDatabase
    var teacher: TeacherModel?=null
    var student: StudentModel?=null
    var driver: DriverModel?=null
    var alarmManager: AlarmManager?=null
    var appMode:String?=null
    var loginData : LoginData?=null

    override fun onCreate() {
        super.onCreate()
        // instance is lateinit, so reading ApplicationClass.instance before onCreate runs throws
        // UninitializedPropertyAccessException.
        instance = this
        // Persistence has to be enabled before the database is used for anything else, so this
        // call comes before the instance is kept on the next line.
        FirebaseDatabase.getInstance().setPersistenceEnabled(true)
        firebaseDatabase = FirebaseDatabase.getInstance()
        // Pictures on the school's hosts load from the server the wesmart.base_url setting names,
        // read per request (Utilities.serverUrl).
        Picasso.setSingletonInstance(Picasso.Builder(this).requestTransformer { request ->
            request.uri?.let { request.buildUpon().setUri(Uri.parse(Utilities.serverUrl(it.toString()))).build() } ?: request
        }.build())
    }

    fun setLogin(data : LoginData){
        this.loginData = data
        try {
            // Only role[0] decides the mode, compared ignoring case: role ["teacher", "admin"]
            // gives "Teacher". A null or empty role throws and is caught below, which leaves
            // appMode as it was. A role that matches none of the three also leaves appMode
            // unchanged.
            if(loginData!!.role!![0].equals("Teacher", true)){
                appMode = "Teacher"
            }
            else if(loginData!!.role!![0].equals("Student", true)){
                appMode = "Student"
            }else if(loginData!!.role!![0].equals("Driver", true)) {
                appMode = "Driver"
            }
        }catch (e: NullPointerException) {
            e.printStackTrace()
        }catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }

    companion object {
        lateinit var instance: ApplicationClass
    }
}
