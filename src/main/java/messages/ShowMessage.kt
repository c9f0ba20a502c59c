package messages

import android.content.Context
import text.UiText

/** Shows [message], resolved against [context], in [host]. */
suspend fun showMessage(host: MessageHostState, context: Context, message: UiText) {
    host.showMessage(message.resolve(context))
}
