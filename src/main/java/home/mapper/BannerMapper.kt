package home.mapper

import app.preferences.PreferenceStore

/** Builds the home banners; the new-content banner reads its subscription flag from [preferenceStore]. */
class BannerMapper(val preferenceStore: PreferenceStore)
