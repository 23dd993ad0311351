/*
 * Listener told either the received OTP string or that waiting for it timed out.
 */
package com.selmevel.wesmart.interfaces

interface OtpReceivedInterface {
    fun onOtpReceived(otp: String)
    fun onOtpTimeout()
}
