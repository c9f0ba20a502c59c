package notifier

/** The activity's notifier; the activity holds one but calls nothing on it. */
class Notifier
