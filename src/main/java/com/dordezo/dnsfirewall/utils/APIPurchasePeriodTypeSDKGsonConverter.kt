/*
 * Adapts PurchasePeriodType for Gson in both directions with one class, so a single instance can
 * be registered as both serializer and deserializer.
 */
package com.dordezo.dnsfirewall.utils

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import api.model.PurchasePeriodType
import java.lang.reflect.Type

/**
 * Maps PurchasePeriodType to and from a plain JSON string, using parse for reading and
 * toString for writing.
 */
class APIPurchasePeriodTypeSDKGsonConverter : JsonDeserializer<PurchasePeriodType>,
    JsonSerializer<PurchasePeriodType> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): PurchasePeriodType? {
        // asString accepts only a primitive element; an object or array element makes it throw
        // before parse is reached.
        val type = json.asString
        return PurchasePeriodType.parse(type)
    }

    override fun serialize(src: PurchasePeriodType?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        // The written JSON is the bare string, with no wrapping object or field name.
        return JsonPrimitive(src?.toString())
    }
}
