/*
 * Host declares no members of its own and only extends the imported interface.
 */
package app.transition

import k4.a_2

interface Host : a_2
