/*
 * Starts a camera VIN scan from the fragment's activity, writes the recognised VIN into the field,
 * and adds the subscription to the fragment's disposables. While the reminder preference is set, a
 * result also puts a reminder error on the field and focuses it. Scan errors are dropped by
 * IgnoreVinScanError.
 */
package lanrano.features

import core.AppPrefs
import android.widget.EditText
import java.util.concurrent.TimeUnit
import ru.dorlabex.arch.domain.common.ext.applySchedulersSingle
import ru.dorlabex.arch.domain.common.interactors.ScanInteractor
import ru.dorlabex.pres.base.CommonFragment

fun CommonFragment.runVinScanFeature(
    enterVin: EditText,
    vinCameraInteractor: ScanInteractor,
    preferenceManager: AppPrefs
) {
    disposables().add(
        vinCameraInteractor.scanVin(requireActivity()).applySchedulersSingle()
            .subscribe({ vinNumber ->
                enterVin.setText(vinNumber)
                if (preferenceManager.showVinCheckReminder().get()) {
                    enterVin.setError("Не забудьте проверить распознанный VIN", null)
                    enterVin.requestFocusFromTouch()
                    // The flag is cleared here, so only the next successful scan shows the
                    // reminder.
                    preferenceManager.showVinCheckReminder().set(false)

                    // This removes only the error after 3000 ms; the scanned text stays.
                    enterVin.postDelayed(Runnable { enterVin.error = null }, TimeUnit.SECONDS.toMillis(3))
                }
            }, IgnoreVinScanError)
    )
}
