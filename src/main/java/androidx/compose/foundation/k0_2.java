/*
 * Exposes ScrollState.c (kind 0) or ScrollState.a (any other kind) as a no-argument function that
 * returns a boxed Boolean.
 */
package androidx.compose.foundation;

public final class k0_2 implements s8.a_2 {
    public final int kind;
    public final ScrollState state;

    public k0_2(ScrollState scrollState, int callbackKind) {
        this.kind = callbackKind;
        this.state = scrollState;
    }

    @Override
    public final Object invoke() {
        boolean result;
        switch (this.kind) {
            case 0:
                result = ScrollState.c(this.state);
                break;
            default:
                result = ScrollState.a(this.state);
                break;
        }
        // The result is boxed because invoke returns Object, so callers must unwrap the Boolean.
        return Boolean.valueOf(result);
    }
}
