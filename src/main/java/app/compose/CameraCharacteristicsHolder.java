/*
 * Pairs a camera characteristics object with an integer id in an immutable holder, both set once
 * by the constructor and read through final fields.
 */
package app.compose;

import androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat;

public final class CameraCharacteristicsHolder {
    public final int id;
    public final CameraCharacteristicsCompat characteristics;

    public CameraCharacteristicsHolder(CameraCharacteristicsCompat characteristics, int id) {
        this.id = id;
        this.characteristics = characteristics;
    }
}
