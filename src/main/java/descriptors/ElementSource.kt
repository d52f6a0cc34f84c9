/*
 * An empty marker interface with no members to implement.
 */
package descriptors

interface ElementSource
