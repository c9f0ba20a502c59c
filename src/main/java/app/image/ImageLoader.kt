package app.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.util.Size
import android.view.WindowInsets
import android.view.WindowManager
import concurrency.AppDispatchers
import coil.request.ImageRequest
import coil.request.SuccessResult
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URL
import java.util.UUID
import revive.app.feature.preview.data.model.ImageContent
import kotlin.math.min
import kotlinx.coroutines.withContext

class ImageLoader(
    private val context: Context,
    private val dispatchers: AppDispatchers,
) {

    /**
     * This function returns the size of the window without the system bars
     * @return the size of the window
     */
    fun windowSize(): Size {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            val displayMetrics = DisplayMetrics().also {
                @Suppress("DEPRECATION") wm.defaultDisplay.getMetrics(it)
            }
            Size(displayMetrics.widthPixels, displayMetrics.heightPixels)
        } else {
            val windowMetrics = wm.currentWindowMetrics
            val insets =
                windowMetrics.windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
            windowMetrics.bounds.width()
            Size(
                windowMetrics.bounds.width() - insets.left - insets.right,
                windowMetrics.bounds.height() - insets.top - insets.bottom,
            )
        }
    }

    /**
     * This function saves the bitmap to the media store and returns its uri
     *
     * @param bitmap the bitmap to save
     * @return the uri of the saved bitmap
     */
    suspend fun getUri(bitmap: Bitmap)= withContext(dispatchers.io) {
        // Any exception comes back as a failed Result instead of being thrown to the caller.
        runCatching {
            val bytes = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
            val path = MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, "Title", null)
            return@runCatching Uri.parse(path)
        }
    }

    /**
     * This function loads an image from a uri and scales it down to fit half the width of the screen
     *
     * @param uri the uri of the image to load
     * @return the bitmap of the loaded image
     */
    suspend fun loadAndScaleImage(uri: Uri) = withContext(dispatchers.io) {
        runCatching {
        val screenSize = windowSize()
        val imageLoader = coil.ImageLoader.Builder(context)
            .build()
        // Hardware bitmaps are turned off so the result is a regular bitmap that can be scaled and
        // recycled here.
        val request = ImageRequest.Builder(context)
            .allowConversionToBitmap(true)
            .data(uri)
            // request the image at half the size of the screen
            .size(screenSize.width / 2, screenSize.height / 2)
            .allowHardware(false)
            .build()

        // A failed load makes this cast throw, and runCatching returns that as a failed Result.
        val image = imageLoader.execute(request) as SuccessResult
        val bitmap = (image.drawable as BitmapDrawable).bitmap
        // The width limit is half the screen, but the height limit is the full screen height,
        // while the request above asked for half of both.
        val targetSize = Size(screenSize.width / 2, screenSize.height)
        // shrink the image to fit within half the screen width and the full screen height
        val scaleFactor = min(
            targetSize.width.toDouble() / bitmap.width,
            targetSize.height.toDouble() / bitmap.height
        )
        // Scaling only ever shrinks. For a 540x1920 target and a 1080x1080 bitmap, min(0.5, 1.78)
        // = 0.5 gives 540x540. A bitmap that already fits is returned unchanged.
        if (scaleFactor < 1) {
            val scaledBitmap = Bitmap.createScaledBitmap(
                bitmap,
                (bitmap.width.toDouble() * scaleFactor).toInt(),
                (bitmap.height.toDouble() * scaleFactor).toInt(),
                true
            )
            // Only the scaled copy is returned, so the original is freed.
            bitmap.recycle()
            return@runCatching scaledBitmap
        } else {
            return@runCatching bitmap
        }
        }
    }
    /**
     * The photo of [content] as a uri on the device: a popular image is first downloaded to the
     * cache (once per image id).
     */
    suspend fun loadUri(content: ImageContent): Uri = when (content) {
        is ImageContent.AndroidUri -> content.uri
        is ImageContent.Popular -> withContext(dispatchers.io) {
            val file = File(File(context.cacheDir, "popular").apply { mkdirs() }, "${content.id}.jpg")
            if (!file.exists()) {
                val part = File.createTempFile("popular-", ".part", file.parentFile)
                try {
                    URL(content.url).openStream().use { input -> part.outputStream().use { input.copyTo(it) } }
                    part.renameTo(file)
                } finally {
                    part.delete()
                }
            }
            Uri.fromFile(file)
        }
    }

    /**
     * Puts the photos at [uris] side by side, each scaled to the same height, into one JPEG:
     * the original at that height and a modified copy with its longer side at most
     * [COMBINED_LIMIT] pixels, the one sent for processing.
     */
    suspend fun combine(uris: List<Uri>): CombinedImage = withContext(dispatchers.io) {
        val bitmaps = uris.map { uri ->
            context.contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) }
                ?: throw IllegalArgumentException("not an image: $uri")
        }
        val height = bitmaps.minOf { it.height }
        val scaled = bitmaps.map { Bitmap.createScaledBitmap(it, it.width * height / it.height, height, true) }
        val combined = Bitmap.createBitmap(scaled.sumOf { it.width }, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(combined)
        scaled.fold(0f) { left, bitmap -> canvas.drawBitmap(bitmap, left, 0f, null); left + bitmap.width }
        val scale = min(1.0, COMBINED_LIMIT.toDouble() / maxOf(combined.width, combined.height))
        val modified = Bitmap.createScaledBitmap(combined, (combined.width * scale).toInt(), (combined.height * scale).toInt(), true)
        val dir = File(context.cacheDir, "combined").apply { mkdirs() }
        val name = UUID.randomUUID().toString()
        val original = File(dir, "$name.jpg").apply { outputStream().use { combined.compress(Bitmap.CompressFormat.JPEG, 95, it) } }
        val sent = File(dir, "$name-modified.jpg").apply { outputStream().use { modified.compress(Bitmap.CompressFormat.JPEG, 90, it) } }
        CombinedImage(original.absolutePath, sent.absolutePath, combined.height, combined.width)
    }

    /** Several photos put together: [height] and [width] are the original's. */
    data class CombinedImage(val originalImagePath: String, val modifiedImagePath: String, val height: Int, val width: Int)

    private companion object {
        const val COMBINED_LIMIT = 1024
    }
}
