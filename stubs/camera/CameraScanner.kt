/* Stand-in for the phone's camera (the VIN scan's frame source): what the "camera" sees is the text
 * file the system property camera.frame names, else stubs/camera/frame.txt. */
package camera

import java.io.File

class CameraScanner {
    /** The text in the camera's current frame. */
    fun frame(): String = File(System.getProperty("camera.frame")
        ?: File(System.getProperty("basedir", "."), "stubs/camera/frame.txt").path).readText()
}
