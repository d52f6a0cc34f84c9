package pricingmodels

/** The link under an FAQ's answer: its [text], where it leads, and what a tap on it does. */
data class FaqLink(val text: String, val fullUrl: String, val onClick: () -> Unit)

/**
 * areContentsTheSame compares both fields.
 */
data class Testimonial(val storyText: String, val name: String)
