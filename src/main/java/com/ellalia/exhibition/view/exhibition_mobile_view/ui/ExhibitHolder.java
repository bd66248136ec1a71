package com.ellalia.exhibition.view.exhibition_mobile_view.ui;

import com.ellalia.exhibition.view.exhibition_mobile_view.api.domain.Tblexhibit;

import java.util.function.Function;

/**
 * Ignores its input and returns the stored exhibit, carrying it past a stage that completes with
 * Void.
 */
public final class ExhibitHolder implements Function {
    public final Tblexhibit exhibit;

    public ExhibitHolder(Tblexhibit exhibit) {
        this.exhibit = exhibit;
    }

    @Override
    public final Object apply(Object obj) {
        return exhibit;
    }
}
