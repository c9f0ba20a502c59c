package app.data.locale

/** The locale function's client under the name the locale data source imports. */
typealias LocalizationApi = LocaleApi
