/*
 * Adapts a Consumer into a Function for future chains: apply casts the value to String, passes it
 * to the consumer if one is set, and returns the value unchanged.
 */
package com.ellalia.exhibition.view.exhibition_mobile_view.ui;

import java.util.function.Consumer;
import java.util.function.Function;

public final class ConsumerFunction implements Function {
    public final Consumer consumer;

    public ConsumerFunction(Consumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public final Object apply(Object obj) {
        String text = (String) obj;
        if (consumer != null) {
            consumer.accept(text);
        }

        return text;
    }
}
