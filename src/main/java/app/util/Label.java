/*
 * Declares an empty interface that only extends Named and adds no members.
 */
package app.util;

public interface Label extends Named {

}
