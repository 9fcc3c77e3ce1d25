/*
 * Password-change body; Gson sends the fields as old_password and new_password.
 */
package com.alnotec.mobile.data.remote.dto

import com.google.gson.annotations.SerializedName

data class ChangePasswordRequest(
    @SerializedName("old_password") val oldPassword: String,
    @SerializedName("new_password") val newPassword: String
)
