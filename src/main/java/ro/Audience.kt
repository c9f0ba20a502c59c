package ro

/** The audience enum under the name the cover and layout entities import. */
typealias Audience = audience.Audience
