/*
 * Implements CameraFactory.Provider while declaring no members of its own.
 */
package telvanix;

import androidx.camera.core.impl.CameraFactory;

public final class CameraFactoryProvider implements CameraFactory.Provider {}
