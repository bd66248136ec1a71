/*
 * Holds a JsonArray array given to the constructor and hands back that same array reference from
 * every apply call, so all callers share it.
 */
package com.ellalia.exhibition.view.exhibition_mobile_view.function;

import com.google.gson.JsonArray;

import java.util.function.Function;

public final class ReturnArrayFunction implements Function {
    public final JsonArray[] items;

    public ReturnArrayFunction(JsonArray[] items) {
        this.items = items;
    }

    @Override
    public final Object apply(Object x) {
        // The stored array is returned, whatever the input.
        return this.items;
    }
}
