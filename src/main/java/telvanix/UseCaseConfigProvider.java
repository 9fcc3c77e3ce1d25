/*
 * Implements UseCaseConfigFactory.Provider while declaring no members of its own.
 */
package telvanix;

import androidx.camera.core.impl.UseCaseConfigFactory;

public final class UseCaseConfigProvider implements UseCaseConfigFactory.Provider {}
