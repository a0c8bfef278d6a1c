package com.yandex.pay.core.presentation.ypaybutton

import analytics.MetricaEvent
import analytics.PaymentContext
import cards.CurrentCardChanger
import com.yandex.pay.core.YandexPaySdk
import com.yandex.pay.core.data.repository.CashbackMapper
import com.yandex.pay.core.data.repository.UserCardsRepository
import com.yandex.pay.core.data.repository.UserInfoRepository
import com.yandex.pay.core.ui.YandexPayButton
import com.yandex.pay.core.ui.views.presenters.AvatarPresenter
import com.yandex.pay.core.ui.views.ypaybutton.YandexPayButtonSizeRange
import com.yandex.pay.core.userprofile.UserInfoLoader
import mappers.ColorSchemeMapper
import mappers.SizeRangeMapper
import resource.ResourceProvider
import userstate.UserInfoState

/**
 * Each call reports its outcome to analytics through metrica; loaders also write results into SDK
 * stores.
 */
internal class YandexPayButtonFacade(

    /** Предоставляет доступ к ресурсам приложения. */
    private val resourceProvider: ResourceProvider,

    /**
     * Позволяет посылать данные о событиях в аналитику.
     */
    internal val metrica: PaymentContext,

    /**
     * Предоставляет информацию для отображения в компоненте данные о кнопке, в частности, аватар пользователя.
     */
    private val userInfoRepository: UserInfoRepository,

    /**
     * Предоставляет список сохраненных карт пользователя.
     */
    private val userCardsRepository: UserCardsRepository,

    /**
     * Предоставляет данные о доступном пользователю кешбэке.
     */
    private val cashbackRepository: CashbackMapper,

    /**
     * Предоставляет данные о пользователе.
     */
    private val userInfoLoader: UserInfoLoader,

    /** Позволяет изменить значение текущей карты пользователя. */
    private val currentCardChanger: CurrentCardChanger,


) {

    /** Экземпляр SDK. */
    internal val storeRequires: YandexPaySdk get() = YandexPaySdk.getInstance()

    /**
     * Only a Loaded state reaches the user store; null and any other state leave it unchanged.
     */
    fun applyUserInfo() {
        when (val state = userInfoLoader.currentState()) {
            null -> Unit
            is UserInfoState.Loaded -> storeRequires.userStore().setUserInfo(state.userInfo())
            else -> Unit
        }
    }

    /**
     * Загружает и обрабатывает аватар пользователя.
     */
    fun loadAvatar() {
        // An Empty payload changes nothing and sends no analytics event.
        userInfoRepository.load { userInfo ->
            when (userInfo) {
                AvatarPresenter.Payload.Empty -> Unit
                is AvatarPresenter.Payload.Loaded -> {
                    // The event records only whether an avatar exists; the next line stores it
                    // even when null.
                    metrica.report(MetricaEvent.AvatarLoaded(userInfo.user().avatar() != null))
                    storeRequires.userStore().setAvatar(userInfo.user().avatar())
                }
                else -> Unit
            }
        }
    }

    fun refresh() {
    }

    /**
     * Выполняет загрузку сохраненных карт пользователя и передает их для смены текущей карты.
     */
    fun loadUserCards() {
        // A failed load sends an event but leaves the current card unchanged.
        userCardsRepository.load { result ->
            result
                .onSuccess { userCards ->
                    metrica.report(MetricaEvent.UserCardsLoaded(null))

                    // Runs after the success event is reported; a null error in UserCardsLoaded
                    // marks success.
                    currentCardChanger.update(userCards)
                }
                .onFailure { error ->
                    metrica.report(MetricaEvent.UserCardsLoaded(error))
                }
        }
    }

    /**
     * Only reports the style to analytics; nothing is stored or applied to a view here.
     */
    fun setButtonStyle(
        colorScheme: YandexPayButton.ColorScheme,
        sizeRange: YandexPayButtonSizeRange,
    ) {
        metrica.report(
            MetricaEvent.ButtonStyleSet(
                ColorSchemeMapper.map(colorScheme, resourceProvider),
                SizeRangeMapper.map(sizeRange),
            ),
        )
    }

    /**
     * Sends an analytics event only; no stored state is cleared here.
     */
    fun resetState() {
        metrica.report(MetricaEvent.StateReset)
    }

}
