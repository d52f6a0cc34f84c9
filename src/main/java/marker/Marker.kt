/*
 * Declares an empty interface annotated with MarkerAnnotation.
 */
package marker

import annotations.MarkerAnnotation

@MarkerAnnotation
interface Marker
