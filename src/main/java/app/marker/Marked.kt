/*
 * Declares Marked, an empty Marker-annotated interface that Highlighted extends.
 */
package app.marker

import app.meta.Marker

@Marker
interface Marked
