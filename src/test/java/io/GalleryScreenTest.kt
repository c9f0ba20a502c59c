/*
 * Renders the gallery screen under Robolectric with a real view model over a Room file and a
 * content provider playing MediaStore. Both tests share showGallery, which builds the model and
 * sets the content. Every content action the screen emits is appended to one list, which the tests
 * read to see what was picked. Storage permission decides whether photos are listed or access is
 * requested.
 */
package io

import android.Manifest
import android.app.Application
import android.content.ContentValues
import android.provider.MediaStore
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import backend.stub.BackendStub
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.rememberPagerState
import concurrency.AppDispatchers
import gallery.state.GallerySelection
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import quarolia.content.QuaroliaContentAction
import quarolia.content.view.GalleryActionHandler
import revive.app.db.ReviveDatabase
import revive.app.feature.gallery.presentation.galleryViewModel
import stubs.mediastore.StandInMediaStore

@OptIn(ExperimentalPagerApi::class)
@RunWith(RobolectricTestRunner::class)
class GalleryScreenTest {
    /**
     * Handed to the rule chain below, not annotated itself, so the backend rule and this one run
     * in the order the chain sets.
     */
    private val compose = createComposeRule()

    @get:Rule
    val rules = testing.composeHostedIn(BackendStub.Rule(), compose)

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val db = ReviveDatabase.build(context, "gallery-screen.db")
    /**
     * Unconfined for all three dispatchers: coroutines start on the calling thread at once, with
     * no pool to wait for.
     */
    private val dispatchers = AppDispatchers(Dispatchers.Unconfined, Dispatchers.Unconfined, Dispatchers.Unconfined)
    /**
     * Collects every action the screen's handler receives, in order.
     */
    private val actions = mutableListOf<QuaroliaContentAction>()

    @Before
    fun main() {
        // "media" is the MediaStore authority, so content resolver calls for MediaStore URIs reach
        // this provider.
        Robolectric.setupContentProvider(StandInMediaStore::class.java, "media")
    }

    @After
    fun reset() {
        db.close()
    }

    private fun showGallery() {
        // A fresh view model over the test database for each call.
        val model = galleryViewModel(context, db, dispatchers)
        compose.setContent {
            // Single select with nothing chosen, and the pager opening on the user's gallery page.
            GalleryScreen(GallerySelection.SingleSelect(null), rememberPagerState(us.SortOption.USER_GALLERY.page), GalleryActionHandler { actions += it },
                PaddingValues(), viewModel = model)
        }
    }

    // With access granted, the device's photos reach Recents through the gallery's repository and view
    // model; a tap on one picks it for the photo pick.
    @Test
    fun listsTheMediaStorePhotosAndAPickLeadsOn() {
        // The storage read permission, which the page checks before listing photos.
        shadowOf(context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val photo = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            // DATE_MODIFIED is in seconds; 1 is enough to give the row a date.
            put(MediaStore.MediaColumns.DATE_MODIFIED, 1L)
        })!!
        showGallery()

        // Polls for up to ten seconds until some node carries the photo's description.
        compose.waitUntil(10_000) { compose.onAllNodesWithPhoto("Gallery image") }
        compose.onNodeWithContentDescription("Gallery image").performClick()
        compose.waitUntil(5_000) { actions.isNotEmpty() }
        // A single action, the pick, whose URI is the one the insert returned.
        assertEquals(photo, (actions.single() as QuaroliaContentAction.ContentSelected).content.uri)
    }

    // Without access the page asks for it instead of listing photos.
    @Test
    fun withoutAccessThePageAsksForIt() {
        showGallery()
        // Nothing grants the permission here, so the page shows the access request instead.
        compose.onNodeWithText("Grant Access").assertExists()
    }
}

/**
 * True as soon as at least one node carries the given content description.
 */
private fun androidx.compose.ui.test.junit4.ComposeContentTestRule.onAllNodesWithPhoto(description: String) =
    onAllNodes(androidx.compose.ui.test.hasContentDescription(description)).fetchSemanticsNodes().isNotEmpty()
