/*
 * Returns the Object fixed at construction from every apply call and ignores the argument; the
 * value does not have to be a String.
 */
package com.ellalia.exhibition.view.exhibition_mobile_view.helper;

import java.util.function.Function;

public final class ReturnStringFunction implements Function {
    public final Object value;

    public ReturnStringFunction(Object value) {
        this.value = value;
    }

    @Override
    public final Object apply(Object x) {
        return this.value;
    }
}
