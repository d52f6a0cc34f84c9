/*
 * Generic interface adding a Throwable-bounded exception type parameter; declares no methods.
 */
package util.function;

public interface ThrowingFunction<TInput, TResult, TException extends Throwable> {}
