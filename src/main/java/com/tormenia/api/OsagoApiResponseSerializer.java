/*
 * Gson deserializer that always returns a ListResponse and never null. Items are parsed one by one
 * as ListItem by the class's own default Gson and not through the context argument. Type adapters
 * registered on the Gson that invokes this deserializer therefore do not apply to the items.
 */
package com.tormenia.api;

import com.google.gson.Gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import kotlin.collections.CollectionsKt;

import java.lang.reflect.Type;
import java.util.ArrayList;

import osago.api.data.model.ListItem;
import osago.api.data.model.ListResponse;

public final class OsagoApiResponseSerializer implements JsonDeserializer<ListResponse> {
    public final Gson gson = new Gson();

    // Accepts either a bare array or an object holding a "list" array
    @Override
    public ListResponse deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        ListResponse listResponse;
        if (json instanceof JsonArray) {
            Iterable<JsonElement> iterable = (Iterable) json;
            // JsonArray is not a Collection, so the capacity starts at 10; the list still grows to
            // hold every element.
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
            for (JsonElement element : iterable) {
                arrayList.add(this.gson.fromJson(element, ListItem.class));
            }
            listResponse = new ListResponse(arrayList);
        } else if (json instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) json;
            // With {"list":[a,b]} two items come back, while {"items":[a]} has no list key and
            // gives an empty list.
            if (jsonObject.has("list")) {
                // If list holds anything but an array, JSON null included, the cast inside
                // getAsJsonArray throws ClassCastException.
                Iterable<JsonElement> jsonArray = jsonObject.getAsJsonArray("list");
                ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(jsonArray, 10));
                for (JsonElement element : jsonArray) {
                    arrayList2.add(this.gson.fromJson(element, ListItem.class));
                }
                listResponse = new ListResponse(arrayList2);
            } else {
                listResponse = new ListResponse(CollectionsKt.emptyList());
            }
        } else {
            // A primitive such as a bare string or number ends here as an empty list rather than
            // an error.
            listResponse = new ListResponse(CollectionsKt.emptyList());
        }
        return listResponse;
    }
}
