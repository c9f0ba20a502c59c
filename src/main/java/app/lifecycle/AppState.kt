package app.lifecycle

/** Whether the app has a started activity (FOREGROUND) or not (BACKGROUND). */
enum class AppState { FOREGROUND, BACKGROUND }
