package com.ralvovio.couplet.data.apimodels

/** A category of cards is a deck: its name, its cards, whether it is premium, and its id. */
typealias CardCategory = CardDeck
