/*
 * Generic interface with input and result type parameters, declaring no methods.
 */
package util.function;

public interface Converter<TInput, TResult> {}
