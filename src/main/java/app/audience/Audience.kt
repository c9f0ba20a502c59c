package app.audience

/** The audience enum under the name the cover view imports. */
typealias Audience = audience.Audience
