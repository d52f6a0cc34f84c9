/*
 * Resumption frame for FirebaseAuthManager.getIdToken2 that stores the resumed value, sets the
 * label's sign bit and returns the re-entered call's result as is, with no ResultBox.
 */
package auth;

import coroutines.Continuation;

public final class IdTokenContinuation extends Continuation {
    public int label;

    public Object result;

    public final FirebaseAuthManager owner;

    public IdTokenContinuation(FirebaseAuthManager auth, Continuation continuation) {
        super(continuation);
        this.owner = auth;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.getIdToken2(this);
    }
}
