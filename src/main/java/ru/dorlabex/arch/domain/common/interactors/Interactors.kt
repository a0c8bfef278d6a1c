package ru.dorlabex.arch.domain.common.interactors

import W9.TariffSource
import Y9.KeyValueStore
import Y9.SessionStore

class PaymentInteractor

class SubscriptionInteractor

interface ReportLoader

class StorageInteractor(private val keyValueStore: KeyValueStore, private val sessionStore: SessionStore)

class TariffInteractor(private val tariffSource: TariffSource)
