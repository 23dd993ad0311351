/*
 * One entry of a homework's seenby list.
 */
package com.selmevel.wesmart.datamodel

import java.io.Serializable

class SeenByModel : Serializable {
    var name: String? = null
    var rollno: Int? = null
    var photo: String? = null
}
