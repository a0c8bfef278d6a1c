package lanrano.features.quiz

import androidx.fragment.app.FragmentActivity
import config.RemoteConfigInteractor
import persistence.PersistentStorage
import ru.dorlabex.arch.domain.common.interactors.ProButtonStateLogic

/**
 * The user survey the remote config names under survey_subs_view ("a": quiz A, "b": quiz B), shown once,
 * to a user without PRO, on the first screen that has a quiz.
 */
class QuizLauncher(
    private val remoteConfig: RemoteConfigInteractor,
    storage: PersistentStorage,
    private val proState: ProButtonStateLogic,
) {
    private val shown = storage.boolean("quiz:shown", false)

    fun show(activity: FragmentActivity) {
        if (shown.get()) return
        val quiz = when (remoteConfig.text("survey_subs_view").lowercase()) {
            "a" -> UserQuizADialogFragment()
            "b" -> UserQuizBDialogFragment()
            else -> return
        }
        if (proState.proButtonState().onErrorReturnItem(billing.DownloadRequest(false, false, false)).blockingGet().isPro) return
        shown.set(true)
        quiz.show(activity.supportFragmentManager, "user-quiz")
    }
}
