/*
 * Holds app-wide string constants in a companion object: role names, content-kind keys, credential
 * and mode keys, external page links, the storage folder name, server addresses and file
 * directories, and the JSON key for the access token. As const vals they are inlined where used
 * and read as IConstant.NAME without implementing the interface.
 */
package com.selmevel.wesmart.interfaces

interface IConstant {
    companion object {
        const val STUDENT = "Student"
        const val TEACHER = "Teacher"
        const val DRIVER = "Driver"
        const val EVENT = "event"
        const val HOLIDAY = "holiday"
        const val PICNIC = "picnic"
        const val MESSAGE = "message"
        const val BROADCAST = "brodcast"
        const val TASK = "task"
        const val TEST = "test"
        const val BUS_NO = "BUS_NO"
        const val HOMEWORK = "homework"
        const val USERNAME = "username"
        const val PASSWORD = "password"
        const val MODE = "mode"
        const val FACEBOOK_URL = "https://www.facebook.com/profile.php?id=100000000000000"
        const val YOUTUBE_URL = "https://www.youtube.com/channel/UCexamplechannel000000000"
        const val INSTAGRAM_URL = "https://www.instagram.com/exampleacademy"

        const val TERMS_CONDITION_URL = "https://www.vendor.example/terms-conditions"
        const val PRIVACY_POLICY_URL = "https://www.vendor.example/privacy-policy"
        const val REFUND_URL = "https://www.vendor.example/refund-and-cancellation"

        const val FOLDER = "WeSmart"

        // Server Urls
        const val BASE_URL = "https://portal.example/"
        /**
         * Equals the prefix that every path in RetrofitApi spells out in full after BASE_URL.
         */
        const val BASE_URL_EXTENSION = "backend/public/api/"
        const val WEB_APP_URL = "https://portal.example/"
        const val PROFILE_PIC_URL = "https://portal.example/backend/public/documents/"
        const val HOMEWORK_ATTACHMENT_URL = "https://portal.example/backend/public/files/homework/"
        const val HOMEWORK_SUBMIT_ATTACHMENT_URL = "https://portal.example/backend/public/files/homework/"
        const val BROADCAST_ATTACHMENT_URL = "https://portal.example/backend/public/files/broadcast/"

        // Shared
        const val ACCESS_TOKEN = "access_token"
    }
}
