/*
 * Declares an empty interface that only extends Action and adds no members.
 */
package app.util;

public interface Handler extends Action {

}
