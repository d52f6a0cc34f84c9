/*
 * No-argument Kotlin function object that, when invoked, passes its stored KoinApplication to one
 * of four static KoinApplicationKt helpers, chosen by the index fixed at construction.
 */
package app.koin;

import org.koin.compose.KoinApplicationKt;
import org.koin.core.KoinApplication;

import kotlin.jvm.functions.Function0;

public final class KoinApplicationAction implements Function0 {
    /**
     * Picks the helper: 0, 1 and 2 each have their own call, and any other value, negatives
     * included, takes the default branch.
     */
    public final int index;

    public final KoinApplication application;


    public KoinApplicationAction(final KoinApplication application, int index) {
        this.index = index;
        this.application = application;
    }

    @Override
    public final Object invoke() {
        int index = this.index;
        KoinApplication application = this.application;
        switch (index) {
            case 0:
                return KoinApplicationKt.g(application);
            case 1:
                return KoinApplicationKt.j(application);
            case 2:
                return KoinApplicationKt.q(application);
            default:
                return KoinApplicationKt.c(application);

        }
    }

}
