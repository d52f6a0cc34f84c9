/*
 * Declares Stamped, an empty interface carrying the Marker annotation.
 */
package app.marker

import app.meta.Marker

@Marker
interface Stamped
