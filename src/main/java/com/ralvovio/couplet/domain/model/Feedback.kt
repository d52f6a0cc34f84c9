/*
 * Three kinds of feedback: positive, negative or poorly written.
 */
package com.ralvovio.couplet.domain.model

enum class Feedback {
    POSITIVE, NEGATIVE, POORLY_WRITTEN
}
