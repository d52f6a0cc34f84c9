/*
 * A marker interface with no members, for types to share one supertype.
 */
package values

interface SourceValue
