/*
 * Generic reply with a success flag and a message that defaults to empty.
 */
package com.alnotec.mobile.data.remote.dto

data class BaseResponse(val success: Boolean, val message: String = "")
