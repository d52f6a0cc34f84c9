/*
 * Declares Highlighted, a Marker-annotated interface that extends Marked.
 */
package app.marker

import app.meta.Marker

@Marker
interface Highlighted : Marked
