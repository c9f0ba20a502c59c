package settings

/** The activity's settings holder; the activity holds one but reads nothing from it. */
class Settings
