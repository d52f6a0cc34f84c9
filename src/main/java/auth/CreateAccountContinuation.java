/*
 * Resumption frame for FirebaseAuthManager.createAccount: it saves the resumed value, sets the
 * label's sign bit and calls createAccount again with both arguments null and itself as the
 * continuation, wrapping any result other than COROUTINE_SUSPENDED in a ResultBox.
 */
package auth;

import coroutines.Continuation;

import intrinsics.SuspendState;

import outcome.ResultBox;

public final class CreateAccountContinuation extends Continuation {
    public int label;

    public Object result;

   public final FirebaseAuthManager owner;

    public CreateAccountContinuation(FirebaseAuthManager auth, Continuation continuation) {
        super(continuation);
       this.owner = auth;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object accountResult = this.owner.createAccount(null, null, this);
        return accountResult == SuspendState.COROUTINE_SUSPENDED ? accountResult : new ResultBox(accountResult);
    }
}
