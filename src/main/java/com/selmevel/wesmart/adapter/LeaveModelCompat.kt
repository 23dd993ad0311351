package com.selmevel.wesmart.adapter

import com.selmevel.wesmart.LeaveModel

// The Java-style getters the leave adapters call on the Kotlin LeaveModel.
fun LeaveModel.getName() = name
fun LeaveModel.getStartdate() = startdate
fun LeaveModel.getEnddate() = enddate
fun LeaveModel.getTitle() = title
fun LeaveModel.getReason() = reason
fun LeaveModel.getPhoto() = photo
fun LeaveModel.getComment() = comment
fun LeaveModel.getStatus() = status
