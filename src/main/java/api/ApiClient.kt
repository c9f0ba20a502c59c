package api

/** The authenticated backend client the view-model component hands to the data sources: the Authenticator. */
typealias ApiClient = app.auth.Authenticator
