/*
 * Declares a marker annotation with no parameters or behaviour of its own.
 */
package support

annotation class LibraryScoped
