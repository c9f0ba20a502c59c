package app.quarolia.domain

import android.net.Uri
import app.quarolia.model.Quarolia

interface QuaroliaRepository {
    /** Lip-syncs the request's voice onto its photo and downloads the result. */
    suspend fun quarolia(request: Quarolia.Request): Result<Quarolia.Result>

    /** Uploads the recorded audio at [uri] and returns the URL the backend serves it at. */
    suspend fun uploadAudio(uri: Uri): Result<String>
}
