/*
 * Declares a marker annotation that takes no parameters at all.
 */
package app.support

annotation class Annotated
