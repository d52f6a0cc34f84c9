package state

/** Whether a screen is between its resume and its pause. */
class ResumeState {
    /**
     * Starts false, so a screen counts as inactive until it is first resumed.
     */
    var active = false
}
