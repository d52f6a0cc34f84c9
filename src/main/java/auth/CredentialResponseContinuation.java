/*
 * Resumption frame for FirebaseAuthManager.handleSignIn: it stores the value it resumes with, sets
 * the sign bit of label and re-enters handleSignIn with a null first argument and itself, boxing
 * any non-suspended result in a ResultBox.
 */
package auth;

import coroutines.Continuation;

import intrinsics.SuspendState;

import outcome.ResultBox;

public final class CredentialResponseContinuation extends Continuation {
    public int label;

    public Object result;

    public final FirebaseAuthManager owner;

    public CredentialResponseContinuation(FirebaseAuthManager auth, Continuation continuation) {
        super(continuation);
        this.owner = auth;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object credentialResult = this.owner.handleSignIn(null, this);
        return credentialResult == SuspendState.COROUTINE_SUSPENDED ? credentialResult : new ResultBox(credentialResult);
    }
}
