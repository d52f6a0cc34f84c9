/*
 * Declares Tagged, an empty interface annotated with both Annotated and Marker.
 */
package app.marker

import app.meta.Marker
import app.support.Annotated

@Annotated
@Marker
interface Tagged
