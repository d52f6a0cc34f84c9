/*
 * Resumption frame for FirebaseAuthManager.deleteAccount: it records the resumed value, sets the
 * label's sign bit and calls deleteAccount again with itself, wrapping any result except
 * COROUTINE_SUSPENDED in a ResultBox.
 */
package auth;

import coroutines.Continuation;

import intrinsics.SuspendState;

import outcome.ResultBox;

public final class DeleteAccountContinuation extends Continuation {
    public int label;

    public Object result;

    public final FirebaseAuthManager owner;

    public DeleteAccountContinuation(FirebaseAuthManager auth, Continuation continuation) {
        super(continuation);
        this.owner = auth;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object deleteResult = this.owner.deleteAccount(this);
        return deleteResult == SuspendState.COROUTINE_SUSPENDED ? deleteResult : new ResultBox(deleteResult);
    }
}
