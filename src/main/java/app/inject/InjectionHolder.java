/*
 * Pairs a SourceValue with an arbitrary host object; both final references are set once in the
 * constructor.
 */
package app.inject;

import values.SourceValue;

public final class InjectionHolder {

    public final SourceValue source;

    public final Object host;

    public InjectionHolder(SourceValue source, Object host) {
        this.source=source;
        this.host=host;
    }

}
