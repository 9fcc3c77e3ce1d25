/*
 * Builds a Gson whose custom adapters read JSON null as a default value: "" for strings and 0 for
 * primitive ints.
 */
package com.alnotec.mobile.di

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * The Gson both Retrofit clients of networkModule share.
 * JSON null reads as "" for strings and 0 for ints; an int field also accepts a boolean (1/0).
 */
fun networkGson(): Gson =
    GsonBuilder()
        .registerTypeAdapter(String::class.java, object : TypeAdapter<String>() {
            override fun write(out: JsonWriter, value: String?) {
                // A null string is written as "" rather than as JSON null.
                out.value(value ?: "")
            }
            override fun read(`in`: JsonReader): String {
                if (`in`.peek() == JsonToken.NULL) {
                    // nextNull consumes the null token. Without it the reader would stay on that
                    // token.
                    `in`.nextNull(); return ""
                }
                return `in`.nextString()
            }
        })
        .registerTypeAdapter(Int::class.javaPrimitiveType, object : TypeAdapter<Int>() {
            override fun write(out: JsonWriter, value: Int?) {
                if (value == null) out.nullValue() else out.value(value)
            }
            // Registered only for primitive int, so nullable Int? fields (boxed Integer) keep
            // Gson's default handling and can still read null.
            override fun read(`in`: JsonReader): Int {
                if (`in`.peek() == JsonToken.NULL) {
                    `in`.nextNull(); return 0
                }
                return when (`in`.peek()) {
                    // A JSON boolean becomes 1 or 0, for example true gives 1. Any other token
                    // goes to nextInt.
                    JsonToken.BOOLEAN -> if (`in`.nextBoolean()) 1 else 0
                    else -> `in`.nextInt()
                }
            }
        })
        .create()
