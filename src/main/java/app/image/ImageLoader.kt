package app.image

import android.content.Context
import android.graphics.Bitmap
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
}
