package revive.app.feature.similar.content.presentation

/** The similar-content view model's effects are the screen's navigation events. */
typealias CollectionEffect = app.home.navigation.NavigationEvent
