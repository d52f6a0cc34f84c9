/*
 * Resumption frame for FirebaseAuthManager.signInWithEmail: it saves the resumed value, sets the
 * sign bit of label and re-enters signInWithEmail with two nulls and itself, boxing a
 * non-suspended result in a ResultBox.
 */
package auth;

import coroutines.Continuation;

import intrinsics.SuspendState;

import outcome.ResultBox;

public final class EmailSignInContinuation extends Continuation {
    public int label;

    public Object result;

    public final FirebaseAuthManager owner;

    public EmailSignInContinuation(FirebaseAuthManager auth, Continuation continuation) {
        super(continuation);
        this.owner = auth;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object emailResult = this.owner.signInWithEmail(null, null, this);
        return emailResult == SuspendState.COROUTINE_SUSPENDED ? emailResult : new ResultBox(emailResult);
    }
}
