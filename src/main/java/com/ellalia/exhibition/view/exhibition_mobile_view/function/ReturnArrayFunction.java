package com.ellalia.exhibition.view.exhibition_mobile_view.function;

import f.b.c.i_2;

import java.util.function.Function;

public final class ReturnArrayFunction implements Function {
    public final i_2[] items;

    public ReturnArrayFunction(i_2[] items) {
        this.items = items;
    }

    @Override
    public final Object apply(Object x) {
        // Input must be null, since nothing else casts to Void. The stored array is always
        // returned, whatever the input.
        ExhibitionViewModel.lambda$setItems$15(this.items, (Void) x);
        return this.items;
    }
}
