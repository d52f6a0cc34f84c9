/*
 * Chooses between two no-argument factories by kind: 0 calls IndicationKt.a, and any other value
 * calls OverscrollConfiguration_androidKt.a.
 */
package androidx.compose.foundation;

public final class c0_2 implements s8.a_2 {
    public final int kind;

    public c0_2(int callbackKind) {
        this.kind = callbackKind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return IndicationKt.a();
            default:
                return OverscrollConfiguration_androidKt.a();
        }
    }
}
