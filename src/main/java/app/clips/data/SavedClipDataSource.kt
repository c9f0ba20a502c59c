package app.clips.data

/** The saved clips kept in the local database: the saved_clip table's DAO serves them. */
typealias SavedClipDataSource = dao.SavedClipDao
