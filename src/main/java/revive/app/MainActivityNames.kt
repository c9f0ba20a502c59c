package revive.app

import notification.push.LocalPushModel

/** The push's copy config, as the push-open event names it. */
internal val LocalPushModel.config: String
    get() = configName
