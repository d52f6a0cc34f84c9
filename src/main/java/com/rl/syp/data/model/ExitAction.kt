/*
 * Action holding a type string, "move_to_back" unless another is given.
 */
package com.rl.syp.data.model

data class ExitAction(
    val type: String = "move_to_back"
)
