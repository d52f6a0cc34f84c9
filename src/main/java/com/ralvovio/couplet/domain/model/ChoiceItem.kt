package com.ralvovio.couplet.domain.model

// Data class to hold choice information
data class ChoiceItem(
    val text: Int,
    val id: String,
)
