package revive.app.lifecycle

/** Whether the app is on screen; [id] is what analytics reports as state_id. */
enum class ApplicationState(val id: String) {
    FOREGROUND("foreground"),
    BACKGROUND("background"),
}
