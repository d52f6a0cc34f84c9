/*
 * Resumption frame for FirebaseAuthManager.signInWithGoogle2: it stores the resumed value, sets
 * the label's sign bit and calls that method again with itself, wrapping any non-suspended result
 * in a ResultBox.
 */
package auth;

import coroutines.Continuation;

import intrinsics.SuspendState;

import outcome.ResultBox;

public final class GoogleSignInContinuation extends Continuation {
    public int label;

    public Object result;

    public final FirebaseAuthManager owner;

    public GoogleSignInContinuation(FirebaseAuthManager auth, Continuation continuation) {
        super(continuation);
        this.owner = auth;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object googleResult = this.owner.signInWithGoogle2(this);
        return googleResult == SuspendState.COROUTINE_SUSPENDED ? googleResult : new ResultBox(googleResult);
    }
}
