/*
 * Runs the single call b on a held image reader proxy; the variant field is stored, but both
 * switch branches run identical code, so its value never changes what run does.
 */
package app.compose;

import androidx.camera.core.SafeCloseImageReaderProxy;

public final class ImageReaderCloseTask implements Runnable {
    public final int variant;
    public final SafeCloseImageReaderProxy imageReader;

    public ImageReaderCloseTask(SafeCloseImageReaderProxy imageReader, int variant) {
        this.variant = variant;
        this.imageReader = imageReader;
    }

    @Override
    public final void run() {
        // Any variant value, including negative ones, ends in the same b call.
        switch (this.variant) {
            case 0:
                this.imageReader.b();
                return;
            default:
                this.imageReader.b();
                return;
        }
    }
}
