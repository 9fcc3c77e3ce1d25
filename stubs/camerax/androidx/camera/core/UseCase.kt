/* Stand-in for androidx.camera.core.UseCase (CameraX is not served): a use case bound to a camera. */
package androidx.camera.core

abstract class UseCase {
    /** The camera this use case is bound to, null while unbound. */
    @Volatile
    internal var camera: StandInCamera? = null
}
