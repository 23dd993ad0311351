/*
 * Checks, with no screens involved, the rules sign-in and chat rest on: which role sets the
 * profile id and the app mode, how RetrofitClient.response keeps the access token and decodes its
 * payload, and that a chat room id does not depend on argument order.
 */
package com.selmevel.wesmart

import com.selmevel.wesmart.datamodel.DataConversion
import com.selmevel.wesmart.retrofit.RetrofitClient
import com.selmevel.wesmart.utils.FirebaseChatUtils
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** The rules the sign-in and chat jobs rest on. */
class RulesTest : AppTest() {
    /**
     * Teacher id 7 and student id 9 differ, so the resulting profile id shows which role was read.
     */
    private fun login(role: String) =
        DataConversion.convertLoginModel("""{"role":["$role"],"teacherid":7,"studentid":9,"schoolid":"1"}""")

    @Test
    fun profileIdAndModeFollowTheFirstRole() {
        val app = RuntimeEnvironment.getApplication() as ApplicationClass
        for ((role, id) in listOf("teacher" to 7, "Student" to 9, "Driver" to 0)) {
            val data = login(role)
            // Driver has neither id, giving 0.
            assertEquals(id, data.profileid)
            app.setLogin(data)
            // The mode is the role with its first letter capitalised; e.g. "teacher" gives
            // "Teacher".
            assertEquals(role.replaceFirstChar { it.uppercase() }, app.appMode)
        }
        app.setLogin(login("Admin"))
        // A role outside these three falls back to Driver mode.
        assertEquals("Driver", app.appMode)
    }

    @Test
    fun tokenIsStoredAndItsPayloadDecoded() {
        val payload = RetrofitClient.response(JSONObject("{access_token=eyWuuKaoJkTMEjF1JxO8.eyJzdWIiOjF9.c2ln,token_type=bearer}"))
        assertEquals("eyWuuKaoJkTMEjF1JxO8.eyJzdWIiOjF9.c2ln", RetrofitClient.TOKEN)
        // The returned payload is the token's middle segment, decoded.
        assertEquals("{\"sub\":1}", payload)
        // With no access_token, response returns an empty string.
        assertEquals("", RetrofitClient.response(JSONObject("{token_type=bearer}")))
    }

    @Test
    fun chatRoomIdIsTheSameFromBothSides() {
        assertEquals("s1t2", FirebaseChatUtils.findChatRoomId("t2", "s1"))
        assertEquals("s1t2", FirebaseChatUtils.findChatRoomId("s1", "t2"))
    }
}
