package app.inject;

import androidx.appcompat.app.e1_2;

import values.SourceValue;

/**
 * Pairs a source value with its host; both fields are fixed at construction.
 */
public final class InjectionHolder {

    public final SourceValue source;

    public final e1_2 host;

    public InjectionHolder(SourceValue source, e1_2 host) {
        this.source=source;
        this.host=host;
    }

}
