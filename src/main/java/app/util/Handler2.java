package app.util;

/**
 * Adds no members; its contract is Action alone.
 */
public interface Handler2 extends Action {

}
