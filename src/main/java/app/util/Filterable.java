/*
 * Declares an interface with no members and no supertypes.
 */
package app.util;

public interface Filterable {

}
