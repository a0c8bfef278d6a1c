/*
 * Turns each Cynoria search state into fragment UI, such as progress messages, alert dialogs, a
 * request-limit dialog or a toast. Each lateinit property must be set before a state that reads it
 * arrives, or invoke throws UninitializedPropertyAccessException. Progress states map each
 * CynoriaProgress stage to a fixed message. NotFound states and NotFoundException errors both hide
 * progress and then hand over to onRetry.
 */
package lanrano.features.cynoria

import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import lanrano.vm.CynoriaSearchState
import lanrano.vm.SearchCynoRiaViewModel
import com.tormenia.dialogs.RequestLimitDialog
import ru.dorlabex.arch.domain.common.errors.NotFoundException
import java.util.concurrent.TimeoutException
import ru.dorlabex.arch.domain.common.interactors.RequestLimitInteractor
import com.tormenia.domain.RequestLimiterMode
import ru.dorlabex.data.ru.cynoria.CynoriaProgress
import ru.dorlabex.pres.base.CommonFragment
import ru.tordalia.lanrano.R

internal class CynoriaSearchRenderer() : (CynoriaSearchState) -> Unit {

    /**
     * Supplies the context, activity and progress UI for every branch that shows something.
     */
    lateinit var fragment: CommonFragment
    /**
     * Read only by the LimitReached branch.
     */
    lateinit var requestLimiter: RequestLimitInteractor
    /**
     * Read only by the Progress branch, whose callback releases it.
     */
    lateinit var viewModel: SearchCynoRiaViewModel
    /**
     * Runs only for NotFound states and NotFoundException errors, always after the progress is
     * hidden.
     */
    lateinit var onRetry: () -> Unit

    /**
     * Idle, Initial and SelectVinTab do nothing and leave any progress on screen.
     */
    override fun invoke(state: CynoriaSearchState) {
        when (state) {
            is CynoriaSearchState.Idle -> {}

            is CynoriaSearchState.KartotekaFailed -> {
                // Unlike most branches, this one shows the dialog without hiding the progress
                // first.
                val text = "Не удалось получить данные по авто в итоговом запросе в картотеку ГИБДД. " +
                        "Ваш платный запрос не будет списан. Обратитесь в техподдержку из меню приложения для уточнения причины неудачного поиска, при этом укажите госномер, по которому делали запрос."
                AlertDialog.Builder(fragment.requireActivity())
                        .setMessage(text)
                        .setPositiveButton(R.string.home_ok) { _, _ -> }
                        .show()
            }

            is CynoriaSearchState.Initial -> {}

            is CynoriaSearchState.Progress -> {
                val cynoriaProgress = state.progress
                // This when is an expression with no else, so every CynoriaProgress value needs a
                // message here or the code stops compiling.
                val message = when (cynoriaProgress) {
                    CynoriaProgress.TINKOFF -> "Поиск авто может занять время. Ожидание ответа."
                    CynoriaProgress.BANKI -> "Ищем данные в открытых источниках. Это может занять время."
                    CynoriaProgress.ALPHA -> "Выполняется поиск госномера. Пожалуйста ожидайте."
                    CynoriaProgress.MAFIN -> "Продолжается поиск данных авто, пожалуйста подождите"
                    CynoriaProgress.MTS -> "Идет поиск данных. Пожалуйста подождите."
                    CynoriaProgress.RENINS -> "Ищем данные, пожалуйста подождите"
                    CynoriaProgress.SRAVNIRU -> "Поиск данных может занять некоторое время. Пожалуйста подождите."
                    CynoriaProgress.KARTOTEKA -> "Поиск данных в картотеке ГИБДД"
                    CynoriaProgress.NSIS -> "Ищем данные, пожалуйста подождите"
                }

                // Each Progress state passes a new message together with a callback that releases
                // the view model.
                fragment.showProgressMessage(message) { viewModel.release() }
            }

            is CynoriaSearchState.Success -> fragment.hideProgress()

            is CynoriaSearchState.NotFound -> {
                fragment.hideProgress()
                // Hiding the progress comes first, the same order as in the NotFoundException case
                // below.
                onRetry()
            }

            is CynoriaSearchState.LimitReached -> {
                fragment.hideProgress()
                // This uses requireContext with no attached check, so it throws
                // IllegalStateException if the fragment is detached. The VIN flow skips the dialog
                // in that case instead.
                requestLimiter.showLimitDialog(fragment.requireContext(), R.string.cynoria_request_limit,
                        RequestLimiterMode.CYNORIA.name) { title, onCancel ->
                    RequestLimitDialog(fragment.requireContext(), title, onCancel)
                }
            }

            is CynoriaSearchState.Message -> {
                fragment.hideProgress()
                // The message text comes straight from the state, and OK only dismisses the
                // dialog.
                AlertDialog.Builder(fragment.requireContext())
                        .setMessage(state.message)
                        .setPositiveButton(android.R.string.ok) { _, _ -> }
                        .show()
            }

            is CynoriaSearchState.Cancelled -> fragment.hideProgress()

            is CynoriaSearchState.SelectVinTab -> {}

            is CynoriaSearchState.Error -> {
                fragment.hideProgress()
                // Only NotFoundException triggers onRetry. Timeouts just hide progress; other
                // errors show their message.
                when (state.error) {
                    is TimeoutException -> {}
                    is NotFoundException -> onRetry()
                    else -> Toast.makeText(fragment.requireContext(), state.error.localizedMessage ?: state.error.toString(), Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
