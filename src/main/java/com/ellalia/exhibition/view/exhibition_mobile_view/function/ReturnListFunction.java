/*
 * Wraps one List passed to the constructor and returns that same reference from every apply, so
 * changes made through it reach every caller.
 */
package com.ellalia.exhibition.view.exhibition_mobile_view.function;

import java.util.List;
import java.util.function.Function;

public final class ReturnListFunction implements Function {
    public final List list;

    public ReturnListFunction(List list) {
        this.list = list;
    }

    @Override
    public final Object apply(Object x) {
        // The stored list is returned, whatever the input.
        return this.list;
    }
}
