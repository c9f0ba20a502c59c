package revive.app

/** The Close button of the breakdown dialog: the tap is logged as declined and the screen closes. */
class CloseBreakdownAction(
    val activity: BreakdownActivity
) : Function0<Unit> {
    override fun invoke() {
        activity.analytics.logErrorPopupTapped(false)
        activity.finish()
    }
}
