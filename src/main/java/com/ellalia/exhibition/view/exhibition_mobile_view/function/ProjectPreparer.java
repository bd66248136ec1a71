/*
 * A stateless singleton Function that casts its input to Tblproject and returns it, so null passes
 * through and any other type throws ClassCastException.
 */
package com.ellalia.exhibition.view.exhibition_mobile_view.function;

import com.ellalia.exhibition.view.exhibition_mobile_view.api.domain.Tblproject;

import java.util.function.Function;

public final class ProjectPreparer implements Function {
    public static final ProjectPreparer INSTANCE = new ProjectPreparer();

    private ProjectPreparer() {
    }

    @Override
    public final Object apply(Object x) {
        return (Tblproject) x;
    }
}
