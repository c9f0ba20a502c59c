package revive.app

import android.app.Application
import app.main.AppComponent
import dagger.hilt.android.internal.modules.ApplicationContextModule

/**
 * The app-wide component lives here: activities take their dependencies from [appComponent]
 * before their own onCreate runs.
 */
class ReviveApplication : Application() {

    lateinit var appComponent: AppComponent

    override fun onCreate() {
        appComponent = AppComponent(ApplicationContextModule(this))
        super.onCreate()
    }
}
