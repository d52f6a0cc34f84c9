/*
 * Declares a single-method interface that decides whether one Tag matches another.
 */
package app.util;

public interface Matcher {
    boolean matches(Tag base, Tag instance);
}
