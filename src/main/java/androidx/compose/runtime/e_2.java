/*
 * Defers one of two ComposerImpl helper calls as a no-argument Function0. The composer is bound at
 * construction, and kind is read on each invoke to choose the helper.
 */
package androidx.compose.runtime;

import kotlin.jvm.functions.Function0;

public final class e_2 implements Function0 {
    public final int kind;
    public final ComposerImpl composer;

    /**
     * kind selects which ComposerImpl helper invoke runs against the captured composer.
     */
    public e_2(ComposerImpl composer, int kind) {
        this.kind = kind;
        this.composer = composer;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ComposerImpl.b(this.composer);
            // Every kind except 0, including negative values, lands here.
            default:
                return ComposerImpl.a(this.composer);
        }
    }
}
