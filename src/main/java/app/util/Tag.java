/*
 * Declares an empty interface that only extends Key and adds no members.
 */
package app.util;

public interface Tag extends Key {


}
