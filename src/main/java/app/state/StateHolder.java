/*
 * Empty generic interface; no member uses its type parameter StateT.
 */
package app.state;

public interface StateHolder<StateT> {
}
