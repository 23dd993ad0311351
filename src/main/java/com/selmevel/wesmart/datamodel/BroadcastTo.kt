/*
 * One target row of a broadcast, linking broadcastid to a classid with its own status.
 */
package com.selmevel.wesmart.datamodel

import java.io.Serializable

class BroadcastTo : Serializable {
    var id: Int = 0
        private set
    var status: String? = null
        private set
    var broadcastid: Int = 0
        private set
    var classid: Int = 0
        private set

}
