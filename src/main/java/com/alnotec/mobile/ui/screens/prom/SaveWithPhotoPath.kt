/*
 * Passes the selected record's wcode and the photo path to the view model's savePhotoPath.
 */
package com.alnotec.mobile.ui.screens.prom

import com.alnotec.mobile.domain.model.Prom

fun saveWithPhotoPath(
    viewModel: PromViewModel,
    selectedProm: Prom,
    photoPath: String,
) {
    viewModel.savePhotoPath(
        selectedProm.wcode,
        photoPath,
    )
}
