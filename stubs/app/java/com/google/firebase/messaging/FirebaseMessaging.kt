// Stand-in for Firebase Cloud Messaging (not served by the registry): one random token per install, kept in the app's preferences.
package com.google.firebase.messaging

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.selmevel.wesmart.ApplicationClass
import java.util.UUID

class FirebaseMessaging private constructor() {
    val token: Task<String>
        get() {
            val prefs = ApplicationClass.instance.getSharedPreferences("fcm", Context.MODE_PRIVATE)
            val token = prefs.getString("token", null) ?: UUID.randomUUID().toString().also { prefs.edit().putString("token", it).apply() }
            // The task is complete at once; FCM fetches its token asynchronously.
            return Tasks.forResult(token)
        }

    companion object {
        private val instance = FirebaseMessaging()
        @JvmStatic fun getInstance() = instance
    }
}
