/*
 * Declares an empty interface that only extends Tag and adds no members.
 */
package app.util;

public interface Marker extends Tag {

}
