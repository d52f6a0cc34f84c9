package userstate

import com.ralvovio.couplet.domain.model.User

/** The signed-in account, as loaded. */
data class UserLoaded(val data: User)
