/*
 * Declares an empty interface that only extends Base and adds no members.
 */
package app.util;

public interface Component extends Base {

}
