/* Stand-in for the phone camera's VIN scanner: the "camera" looks at a text file (the system
 * property camera.frame, else stubs/camera/frame.txt) and reads off the first VIN written in it;
 * a frame without a VIN fails the scan. */
package camera

import androidx.fragment.app.FragmentActivity
import io.reactivex.Single
import java.io.File
import ru.dorlabex.arch.domain.common.interactors.ScanInteractor

class CameraScanner : ScanInteractor {
    private val vinPattern = Regex("[A-HJ-NPR-Z0-9]{17}")

    override fun scanVin(activity: FragmentActivity): Single<String> = Single.fromCallable {
        val frame = File(System.getProperty("camera.frame")
            ?: File(System.getProperty("basedir", "."), "stubs/camera/frame.txt").path)
        vinPattern.find(frame.readText().uppercase())?.value ?: throw IllegalStateException("no VIN in view")
    }
}
