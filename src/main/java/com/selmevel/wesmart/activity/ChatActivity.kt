package com.selmevel.wesmart.activity

import android.os.Bundle
import android.view.View
import com.selmevel.wesmart.R
import com.selmevel.wesmart.fragment.ChatFragment

/**
 * Hosts the chat screens in frameContainer1. ChatFragment is the first screen and is kept off the
 * back stack, so Back from it closes the activity.
 */
class ChatActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setContentView comes first because addFragment places the fragment in frameContainer1,
        // which exists only once this layout is set.
        setContentView(R.layout.activity_chat)
        // After a re-creation the fragment manager restores the fragments itself.
        if (savedInstanceState == null) {
            addFragment(ChatFragment(), "CHAT_FRAGMENT", R.id.frameContainer1, false)
        }
    }

    /** No view of this activity is listened to; the fragments handle their own clicks. */
    override fun onClick(v: View) = Unit
}
