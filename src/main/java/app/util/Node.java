/*
 * Declares an empty interface that only extends Base and adds no members.
 */
package app.util;

public interface Node extends Base {

}
