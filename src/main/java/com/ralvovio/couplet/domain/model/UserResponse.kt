/*
 * Closed set of three answers a user response can take.
 */
package com.ralvovio.couplet.domain.model

enum class UserResponse { YES, NO, MAYBE }
