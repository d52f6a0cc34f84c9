package androidx.compose.runtime;

import kotlin.jvm.functions.Function0;

public final class e_2 implements Function0 {
    public final int a;
    public final ComposerImpl b;

    /**
     * kind is stored in a and selects which ComposerImpl helper invoke runs against the captured
     * composer.
     */
    public e_2(ComposerImpl composer, int kind) {
        this.a = kind;
        this.b = composer;
    }

    @Override
    public final Object invoke() {
        // Only 0 is matched explicitly, so every other kind value calls ComposerImpl.a.
        switch (this.a) {
            case 0:
                return ComposerImpl.b(this.b);
            default:
                return ComposerImpl.a(this.b);
        }
    }
}
