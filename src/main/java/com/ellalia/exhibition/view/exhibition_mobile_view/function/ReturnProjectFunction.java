/*
 * A constant Function for a Tblproject: apply yields the project fixed at construction, so that
 * value can stand in wherever a Function producing a project is expected.
 */
package com.ellalia.exhibition.view.exhibition_mobile_view.function;

import com.ellalia.exhibition.view.exhibition_mobile_view.api.domain.Tblproject;

import java.util.function.Function;

public final class ReturnProjectFunction implements Function {
    public final Tblproject project;

    public ReturnProjectFunction(Tblproject project) {
        this.project = project;
    }

    @Override
    public final Object apply(Object x) {
        // The stored project is returned, whatever the input.
        return this.project;
    }
}
