/*
 * Exception with a fixed message for when no partner is found.
 */
package com.ralvovio.couplet.domain.repository

class NoPartnerException: Exception("No partner found") {
}
