package com.tormenia.api;

import com.google.gson.Gson;

import e.i.f.f_2;
import e.i.f.g_2;
import e.i.f.h_2;
import e.i.f.i_2;
import e.i.f.k_2;

import j.u.s_2;
import j.u.t;

import java.lang.reflect.Type;
import java.util.ArrayList;

import osago.api.data.model.ListItem;
import osago.api.data.model.ListResponse;

public final class OsagoApiResponseSerializer implements h_2<ListResponse> {
    /**
     * One Gson instance is reused for every element of every call.
     */
    public final Gson gson = new Gson();

    // Accepts either a bare array or an object holding a "list" array
    @Override // e.i.f.h_2
    public ListResponse a(i_2 json, Type type, g_2 context) {
        ListResponse listResponse;
        if (json instanceof f_2) {
            Iterable<i_2> iterable = (Iterable) json;
            ArrayList arrayList = new ArrayList(t.t(iterable, 10));
            for (i_2 element : iterable) {
                // Elements are mapped one by one to ListItem, keeping their source order.
                arrayList.add(this.gson.g(element, ListItem.class));
            }
            listResponse = new ListResponse(arrayList);
        } else if (json instanceof k_2) {
            k_2 jsonObject = (k_2) json;
            if (jsonObject.q("list")) {
                Iterable<i_2> jsonArray = jsonObject.o("list");
                ArrayList arrayList2 = new ArrayList(t.t(jsonArray, 10));
                for (i_2 element : jsonArray) {
                    arrayList2.add(this.gson.g(element, ListItem.class));
                }
                listResponse = new ListResponse(arrayList2);
            } else {
                listResponse = new ListResponse(s_2.i());
            }
        } else {
            listResponse = new ListResponse(s_2.i());
        }
        return listResponse;
    }
}
