package ru.dorlabex.arch.domain.common.entities.remote

/** What a partner page tells of a car found by its plate: VIN, body number, STS, price and model. */
data class RemoteAutoInfo(val vin: String?, val bodyNumber: String?, val sts: String?, val price: String?, val model: String?)
