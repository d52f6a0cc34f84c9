/*
 * Resumption frame for FirebaseAuthManager.signInAnonymously: it saves the value it resumes with,
 * flags its label and re-enters that method with itself as the continuation. COROUTINE_SUSPENDED
 * passes through unchanged, and any other result comes back wrapped in a ResultBox.
 */
package auth;

import coroutines.Continuation;

import intrinsics.SuspendState;

import outcome.ResultBox;

public final class AnonymousSignInContinuation extends Continuation {
    public int label;

    public Object result;

    public final FirebaseAuthManager owner;

    public AnonymousSignInContinuation(FirebaseAuthManager auth, Continuation continuation) {
        super(continuation);
        this.owner = auth;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks the call as resumed, so signInAnonymously reuses this frame.
        this.label |= Integer.MIN_VALUE;
        Object anonymousResult = this.owner.signInAnonymously(this);
        return anonymousResult == SuspendState.COROUTINE_SUSPENDED ? anonymousResult : new ResultBox(anonymousResult);
    }
}
