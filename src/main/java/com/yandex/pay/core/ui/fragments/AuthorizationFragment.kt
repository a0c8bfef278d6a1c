/*
 * Shows an authorization screen and, on first creation, either asks the view model to start
 * authorization or launches a user-selection activity, depending on the StartOptions value in its
 * arguments. The view model creates both activity launchers in onCreate, so they exist before any
 * observer or start option uses them. Two LiveData streams drive the UI: loading toggles the
 * progress bar, and launchRequest fires the auth SDK launcher with scopes read from a string-array
 * resource. The view binding exists only between onViewCreated and onDestroyView.
 */
package com.yandex.pay.core.ui.fragments

import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import auth.AuthComponent
import com.yandex.pay.core.R
import com.yandex.pay.core.databinding.YandexpayAuthorizationFragmentBinding
import com.yandex.pay.core.extensions.setVisible
import com.yandex.pay.core.viewmodels.AuthorizationViewModel
import components.ComponentsHolder
import components.lazyComponent
import kotlin.properties.Delegates
import factories.SingleViewModelFactory

internal class AuthorizationFragment : BaseFragment<AuthorizationViewModel>(R.layout.yandexpay_authorization_fragment) {

    internal enum class StartOptions {
        AUTHORIZATION,
        SELECT_USERS
    }

    private val authComponent: AuthComponent by lazyComponent {
        ComponentsHolder.mainComponent(this).authComponent()
    }

    private val viewModel: AuthorizationViewModel by viewModels {
        SingleViewModelFactory { authComponent.viewModel() }
    }

    /**
     * Delegates.notNull throws IllegalStateException if either launcher is read before onCreate
     * assigns it.
     */
    private var authSdkActivityLauncher: ActivityResultLauncher<Set<String>> by Delegates.notNull()
    private var selectUserActivityLauncher: ActivityResultLauncher<Set<String>> by Delegates.notNull()

    // Read from resources on every access.
    private val scopes: Set<String>
        get() = resources.getStringArray(R.array.yandexpay_authsdk_scopes).toSet()

    private var binding: YandexpayAuthorizationFragmentBinding? = null
    /**
     * requireNotNull throws IllegalArgumentException when this is used outside the view lifecycle,
     * for example after onDestroyView.
     */
    private val requireBinding get() = requireNotNull(binding)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        authSdkActivityLauncher = viewModel.createAuthSdkLauncher(fragment = this)
        selectUserActivityLauncher = viewModel.createSelectUserLauncher(fragment = this)
    }

    override fun onDestroyView() {
        // The binding is cleared before super so the fragment keeps no references to destroyed
        // views.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = YandexpayAuthorizationFragmentBinding.bind(view)

        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            requireBinding.yandexpayProgressBar.setVisible(loading)
        }
        // Both observers use viewLifecycleOwner, so they detach when the view is destroyed.
        viewModel.launchRequest.observe(viewLifecycleOwner) { authSdkActivityLauncher.launch(scopes) }

        // On recreation the saved state is non-null, so after a rotation neither authorization nor
        // the user picker starts a second time.
        if (savedInstanceState == null) {
            // Only on first creation: act according to the given start options.
            val startOptions: StartOptions = arguments.getStartOptions()
            when (startOptions) {
                StartOptions.AUTHORIZATION -> {
                    viewModel.startAuthorization()
                }
                StartOptions.SELECT_USERS -> {
                    selectUserActivityLauncher.launch(scopes)
                }
            }
        }
    }

    companion object {
        private const val START_OPTIONS_KEY = "start_options"

        internal fun newInstance(startOptions: StartOptions): AuthorizationFragment {
            return AuthorizationFragment().apply {
                // The enum is stored in the bundle as a Serializable, which getStartOptions reads
                // back.
                arguments = bundleOf(START_OPTIONS_KEY to startOptions)
            }
        }

        /**
         * A null bundle or a missing key yields null, and the cast to the non-null StartOptions
         * then throws.
         */
        internal fun Bundle?.getStartOptions(): StartOptions =
            this?.getSerializable(START_OPTIONS_KEY) as StartOptions
    }
}
