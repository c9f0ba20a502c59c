package settings.data.source

import app.settings.data.UserDataStore

/** The user's profile on the backend; erasing it is the backend half of "delete my data". */
interface UserProfileDataSource : UserDataStore
