package com.tormenia.api

import com.tormenia.models.TO.TOItem
import com.google.gson.Gson
import e.i.f.d_2
import e.i.f.g_2
import e.i.f.h_2
import e.i.f.i_2
import e.i.f.k_2
import e.i.f.m_2
import e.i.f.n_2
import e.i.f.o_2
import java.lang.reflect.Type

class TOItemSerializer : h_2<TOItem>, o_2<TOItem> {

    /**
     * The license_plate_num key is read directly from the JSON after the default conversion, so
     * its value replaces whatever that conversion set on the field.
     */
    override fun a(json: i_2, typeOfT: Type, context: g_2): TOItem {
        val resName = d_2().c().b().g(json, TOItem::class.java)
        val obj = json as k_2

        val jsonGos = obj.m("license_plate_num")
        if (jsonGos != null && jsonGos.j()) {
            resName.licensePlateNum = jsonGos.d()
        } else {
            resName.licensePlateNum = ""
        }

        return resName
    }

    override fun b(src: TOItem, typeOfSrc: Type?, context: n_2?): i_2 {
        val obj = Gson().A(src) as k_2
        // Written after the default conversion, so the output always carries license_plate_num,
        // the key the deserializer reads back.
        obj.k("license_plate_num", m_2(src.licensePlateNum))
        return obj
    }
}
