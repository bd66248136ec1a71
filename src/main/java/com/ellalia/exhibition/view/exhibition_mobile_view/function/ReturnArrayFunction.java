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
        // Input must be null, since nothing else casts to Void. The stored array is always
        // returned, whatever the input.
        return this.items;
    }
}
