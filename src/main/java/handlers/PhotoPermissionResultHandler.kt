package handlers

import android.content.Context
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import com.alnotec.mobile.ui.screens.photo.PhotoViewModel
import com.alnotec.mobile.ui.screens.photo.createPhotoFile
import java.io.File

/**
 * Answer to the camera permission request of the photo screen: granted, the photo file of meter
 * [wcode] is made and the system camera opened on its content URI; refused, the screen shows the
 * no-photo dialog.
 */
class PhotoPermissionResultHandler(
    private val context: Context,
    private val wcode: Int,
    private val model: PhotoViewModel,
    private val takePictureLauncher: ActivityResultLauncher<Uri>,
    private val setShowNoPhoto: (Boolean?) -> Unit,
    private val setPhotoFile: (File?) -> Unit,
) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        if (granted) {
            createPhotoFile(context, wcode, model) { file, uri ->
                setPhotoFile(file)
                takePictureLauncher.launch(uri)
            }
        } else {
            setShowNoPhoto(true)
        }
    }
}
