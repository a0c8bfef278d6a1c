package com.tormenia.api

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import ru.tordalia.lanrano.KoinStopRule
import ru.tordalia.lanrano.model.TO.TOResponse

@RunWith(RobolectricTestRunner::class)
class TOItemSerializerTest {
    @get:Rule
    val koin = KoinStopRule()

    /** The back end's TO answer through the app's Gson: a record without a plate has an empty plate. */
    @Test
    fun recordWithoutPlateHasAnEmptyPlate() {
        val answer = GlobalContext.get().get<Gson>().fromJson(
            """{"code":200,"Records":[{"Vin":"XTA21099043456789"},{"Vin":"XTA21099043456789","license_plate_num":"А123ВС77"}]}""",
            TOResponse::class.java
        )
        assertEquals(listOf("", "А123ВС77"), answer.records.map { it.licensePlateNum })
    }
}
