/*
 * Holds the signed-in user's login claims and ids, and is Serializable so it can be kept or passed
 * whole. The two private ids are reached only through profileid, which chooses between them by the
 * first role.
 */
package com.selmevel.wesmart.datamodel

import java.io.Serializable

class LoginData: Serializable {
	var nbf: Int = 0
	var jti: String? = null
	var iat: Int = 0
	var role: List<String>? = null
	var iss: String? = null
	var exp: Int = 0
	var schoolid: String? = null
	/**
	 * This field and teacherid are private, so they are read and written only through profileid.
	 */
	private var studentid: Int = 0
	private var teacherid: Int = 0
	var sub: Int = 0
	var prv: String? = null
	var id: Int = 0
	var email: String? = null

	var profileid: Int
		get() {
			try {
				return when {
                    role!![0].equals("Teacher", ignoreCase = true) -> teacherid
                    role!![0].equals("Student", ignoreCase = true) -> studentid
                    else -> 0
				}
			} catch (e: NullPointerException) {
				e.printStackTrace()
			} catch (e: IndexOutOfBoundsException) {
				e.printStackTrace()
			}
			return 0
		}
		set(id) {
			// Stores id in the field that role[0] selects. With any other role, or a null or empty
			// role list, nothing is stored.
			try {
				when {
                    role!![0].equals("Teacher", ignoreCase = true) -> teacherid = id
                    role!![0].equals("Student", ignoreCase = true) -> studentid = id
                }
			} catch (e: NullPointerException) {
				e.printStackTrace()
			} catch (e: IndexOutOfBoundsException) {
				e.printStackTrace()
			}
		}
}
