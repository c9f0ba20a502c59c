// Stand-in for the phone's cameras, a device these machines lack: CameraX's configuration in the manifest (see StandInCameraConfig).
@file:OptIn(androidx.camera.core.ExperimentalGetImage::class)

package stubs.camera

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.media.Image
import android.os.SystemClock
import android.util.Range
import android.util.Rational
import android.util.Size
import android.view.Surface
import androidx.camera.core.CameraIdentifier
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraState
import androidx.camera.core.CameraXConfig
import androidx.camera.core.DynamicRange
import androidx.camera.core.ExposureState
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.FocusMeteringResult
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.ImageReaderProxyProvider
import androidx.camera.core.ImmutableImageInfo
import androidx.camera.core.TorchState
import androidx.camera.core.UseCase
import androidx.camera.core.ZoomState
import androidx.camera.core.concurrent.CameraCoordinator
import androidx.camera.core.impl.CameraCaptureCallback
import androidx.camera.core.impl.CameraCaptureResult
import androidx.camera.core.impl.CameraControlInternal
import androidx.camera.core.impl.CameraDeviceSurfaceManager
import androidx.camera.core.impl.CameraFactory
import androidx.camera.core.impl.CameraInfoInternal
import androidx.camera.core.impl.CameraInternal
import androidx.camera.core.impl.CaptureConfig
import androidx.camera.core.impl.Config
import androidx.camera.core.impl.ConstantObservable
import androidx.camera.core.impl.EncoderProfilesProvider
import androidx.camera.core.impl.ImageCaptureConfig
import androidx.camera.core.impl.ImageReaderProxy
import androidx.camera.core.impl.MutableOptionsBundle
import androidx.camera.core.impl.Observable
import androidx.camera.core.impl.OptionsBundle
import androidx.camera.core.impl.Quirks
import androidx.camera.core.impl.SessionConfig
import androidx.camera.core.impl.StreamSpec
import androidx.camera.core.impl.SurfaceConfig
import androidx.camera.core.impl.SurfaceStreamSpecQueryResult
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.Timebase
import androidx.camera.core.impl.UseCaseConfig
import androidx.camera.core.impl.UseCaseConfigFactory
import androidx.camera.core.impl.utils.futures.Futures
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.common.util.concurrent.ListenableFuture
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.util.concurrent.Executor

/**
 * Stand-in for the phone's cameras, which these machines lack (the manifest names it as CameraX's
 * configuration in place of camera-camera2's): a back and a front camera that CameraX's own
 * ProcessCameraProvider binds use cases to. A preview is bound and gets no frames; a still capture
 * hands ImageCapture's pipeline a JPEG of a plain placeholder picture (an oval "face" on a plain
 * ground, bluish from the front camera, greenish from the back one), which CameraX then writes
 * to the app's file.
 */
class StandInCameraConfig : CameraXConfig.Provider {
    override fun getCameraXConfig(): CameraXConfig = CameraXConfig.Builder()
        .setCameraFactoryProvider { _, _, _, _, _, _ -> StandInCameraFactory() }
        .setDeviceSurfaceManagerProvider { _, _, _ -> StandInSurfaceManager }
        .setUseCaseConfigFactoryProvider { StandInUseCaseConfigs }
        .build()
}

private class StandInCameraFactory : CameraFactory {
    private val cameras = listOf(StandInCameraDevice("0", CameraSelector.LENS_FACING_BACK), StandInCameraDevice("1", CameraSelector.LENS_FACING_FRONT))
        .associateBy { it.info.cameraId }

    override fun getCamera(cameraId: String): CameraInternal = cameras.getValue(cameraId)
    override fun getAvailableCameraIds(): Set<String> = cameras.keys
    override fun getCameraCoordinator(): CameraCoordinator = SingleCameraCoordinator
    override fun getCameraManager(): Any? = null
    override fun getCameraPresenceSource(): Observable<List<CameraIdentifier>> =
        ConstantObservable.withValue(cameras.keys.map { CameraIdentifier.create(it) })
    override fun onCameraIdsUpdated(cameraIds: List<String>) = Unit
}

/** One camera at a time: no concurrent cameras. */
private object SingleCameraCoordinator : CameraCoordinator {
    override fun getConcurrentCameraSelectors(): List<List<CameraSelector>> = emptyList()
    override fun getActiveConcurrentCameraInfos(): List<CameraInfo> = emptyList()
    override fun setActiveConcurrentCameraInfos(cameraInfos: List<CameraInfo>) = Unit
    override fun getPairedConcurrentCameraId(cameraId: String): String? = null
    override fun getCameraOperatingMode(): Int = CameraCoordinator.CAMERA_OPERATING_MODE_SINGLE
    override fun setCameraOperatingMode(cameraOperatingMode: Int) = Unit
    override fun addListener(listener: CameraCoordinator.ConcurrentCameraModeListener) = Unit
    override fun removeListener(listener: CameraCoordinator.ConcurrentCameraModeListener) = Unit
    override fun shutdown() = Unit
    override fun onCamerasUpdated(cameraIds: List<String>) = Unit
}

/** Every stream gets the first size CameraX picked for it from the camera's sizes. */
private object StandInSurfaceManager : CameraDeviceSurfaceManager {
    override fun transformSurfaceConfig(cameraMode: Int, cameraId: String, imageFormat: Int, size: Size, streamUseCase: androidx.camera.core.impl.StreamUseCase): SurfaceConfig =
        SurfaceConfig.create(SurfaceConfig.getConfigType(imageFormat), SurfaceConfig.ConfigSize.PREVIEW)

    override fun getSuggestedStreamSpecs(
        cameraMode: Int,
        cameraId: String,
        existingSurfaces: List<androidx.camera.core.impl.AttachedSurfaceInfo>,
        newUseCaseConfigsSupportedSizeMap: Map<UseCaseConfig<*>, List<Size>>,
        isPreviewStabilizationOn: Boolean,
        hasVideoCapture: Boolean,
        isFeatureComboInvocation: Boolean,
        findMaxSupportedFrameRate: Boolean,
    ) = SurfaceStreamSpecQueryResult(
        newUseCaseConfigsSupportedSizeMap.mapValues { (_, sizes) -> StreamSpec.builder(sizes.first()).build() },
        emptyMap(),
        30,
    )

    override fun onCamerasUpdated(cameraIds: List<String>) = Unit
}

/** Each use case's camera defaults: plain session and capture settings; stills come from [StandInImageReader]. */
private object StandInUseCaseConfigs : UseCaseConfigFactory {
    override fun getConfig(captureType: UseCaseConfigFactory.CaptureType, captureMode: Int) = MutableOptionsBundle.create().apply {
        insertOption(UseCaseConfig.OPTION_DEFAULT_SESSION_CONFIG, SessionConfig.Builder().build())
        insertOption(UseCaseConfig.OPTION_SESSION_CONFIG_UNPACKER, SessionConfig.OptionUnpacker { _, _, _ -> })
        insertOption(UseCaseConfig.OPTION_DEFAULT_CAPTURE_CONFIG, CaptureConfig.Builder().build())
        insertOption(UseCaseConfig.OPTION_CAPTURE_CONFIG_UNPACKER, CaptureConfig.OptionUnpacker { _, _ -> })
        if (captureType == UseCaseConfigFactory.CaptureType.IMAGE_CAPTURE) {
            insertOption(ImageCaptureConfig.OPTION_IMAGE_READER_PROXY_PROVIDER, ImageReaderProxyProvider { width, height, format, _, _ -> StandInImageReader(width, height, format) })
        }
    }
}

private class StandInCameraDevice(id: String, lensFacing: Int) : CameraInternal {
    val info = StandInCameraInfo(id, lensFacing)
    private val control = StandInCameraControl(lensFacing)

    override fun open() = Unit
    override fun close() = Unit
    override fun release(): ListenableFuture<Void> = Futures.immediateFuture(null)
    /**
     * Always OPEN here, and open() and close() do nothing; camera-camera2's camera goes through
     * opening, open, closing and closed as it opens and releases the device.
     */
    override fun getCameraState(): Observable<CameraInternal.State> = ConstantObservable.withValue(CameraInternal.State.OPEN)

    /**
     * Only tells each use case that its session started and its control is ready; camera-camera2
     * builds a capture session on the use cases' surfaces and streams frames to them, so here a
     * preview never gets a frame.
     */
    override fun attachUseCases(useCases: Collection<UseCase>) = useCases.forEach {
        it.onSessionStart()
        it.onCameraControlReady()
    }

    override fun detachUseCases(useCases: Collection<UseCase>) = useCases.forEach { it.onSessionStop() }
    override fun getCameraControlInternal(): CameraControlInternal = control
    override fun getCameraInfoInternal(): CameraInfoInternal = info
    override fun onUseCaseActive(useCase: UseCase) = Unit
    override fun onUseCaseInactive(useCase: UseCase) = Unit
    override fun onUseCaseUpdated(useCase: UseCase) = Unit
    override fun onUseCaseReset(useCase: UseCase) = Unit
}

/** A still capture: the placeholder picture goes to the capture's reader, and its callbacks hear of it. */
private class StandInCameraControl(private val lensFacing: Int) : CameraControlInternal by CameraControlInternal.DEFAULT_EMPTY_INSTANCE {
    /**
     * Runs at once on the caller's thread and ignores the capture mode and flash type: the readers
     * behind each config's surfaces get the placeholder JPEG, and its callbacks get an empty
     * result; camera-camera2 sends the requests to the device and completes the future only once
     * the device has captured.
     */
    override fun submitStillCaptureRequests(captureConfigs: List<CaptureConfig>, captureMode: Int, flashType: Int): ListenableFuture<List<Void?>> {
        for (config in captureConfigs) {
            config.cameraCaptureCallbacks.forEach { it.onCaptureStarted(config.id) }
            val surfaces = config.surfaces.map { it.surface.get() }
            StandInImageReader.open.filter { it.surface in surfaces }.forEach { it.capture(lensFacing) }
            config.cameraCaptureCallbacks.forEach { it.onCaptureCompleted(config.id, CameraCaptureResult.EmptyCameraCaptureResult()) }
        }
        return Futures.immediateFuture(captureConfigs.map { null })
    }

    override fun getInteropConfig(): Config = OptionsBundle.emptyBundle()
}

private class StandInCameraInfo(private val id: String, private val facing: Int) : CameraInfoInternal {
    private val sizes = listOf(Size(1280, 720), Size(1280, 960), Size(640, 480))

    override fun getCameraId() = id
    override fun getLensFacing() = facing
    override fun getCameraCharacteristics(): Any = this
    override fun getPhysicalCameraCharacteristics(physicalCameraId: String): Any? = null
    override fun addSessionCaptureCallback(executor: Executor, callback: CameraCaptureCallback) = Unit
    override fun removeSessionCaptureCallback(callback: CameraCaptureCallback) = Unit
    override fun getCameraQuirks() = Quirks(emptyList())
    override fun getEncoderProfilesProvider(): EncoderProfilesProvider = EncoderProfilesProvider.EMPTY
    override fun getTimebase() = Timebase.UPTIME
    override fun getSupportedOutputFormats() = setOf(ImageFormat.JPEG, ImageFormat.PRIVATE, ImageFormat.YUV_420_888)
    override fun getSupportedResolutions(format: Int) = sizes
    override fun getSupportedHighResolutions(format: Int) = emptyList<Size>()
    override fun getSupportedDynamicRanges() = setOf(DynamicRange.SDR)
    override fun isHighSpeedSupported() = false
    override fun getSupportedHighSpeedFrameRateRanges() = emptySet<Range<Int>>()
    override fun getSupportedHighSpeedFrameRateRangesFor(size: Size) = emptySet<Range<Int>>()
    override fun getSupportedHighSpeedResolutions() = emptyList<Size>()
    override fun getSupportedHighSpeedResolutionsFor(fpsRange: Range<Int>) = emptyList<Size>()
    override fun getSensorRect() = Rect(0, 0, 1280, 960)
    override fun isPreviewStabilizationSupported() = false
    override fun isVideoStabilizationSupported() = false
    override fun getSensorRotationDegrees() = 0
    override fun getSensorRotationDegrees(relativeRotation: Int) = 0
    override fun hasFlashUnit() = false
    override fun getTorchState(): LiveData<Int> = MutableLiveData(TorchState.OFF)
    /**
     * Zoom is fixed at 1x and exposure compensation is off, whatever a real device's lens
     * supports.
     */
    override fun getZoomState(): LiveData<ZoomState> = MutableLiveData(NoZoom)
    override fun getExposureState(): ExposureState = NoExposureCompensation
    override fun getCameraState(): LiveData<CameraState> = MutableLiveData(CameraState.create(CameraState.Type.OPEN))
    /**
     * Reports the fake implementation type, where camera-camera2 reports its own type.
     */
    override fun getImplementationType() = CameraInfo.IMPLEMENTATION_TYPE_FAKE
}

private object NoZoom : ZoomState {
    override fun getZoomRatio() = 1f
    override fun getMaxZoomRatio() = 1f
    override fun getMinZoomRatio() = 1f
    override fun getLinearZoom() = 0f
}

private object NoExposureCompensation : ExposureState {
    override fun getExposureCompensationIndex() = 0
    override fun getExposureCompensationRange(): Range<Int> = Range(0, 0)
    override fun getExposureCompensationStep(): Rational = Rational.ZERO
    override fun isExposureCompensationSupported() = false
}

/** ImageCapture's reader: each capture queues one JPEG of the placeholder picture at the reader's size. */
private class StandInImageReader(private val width: Int, private val height: Int, private val format: Int) : ImageReaderProxy {
    private val surface = Surface(SurfaceTexture(false))
    private val images = ArrayDeque<ImageProxy>()
    private var listener: Pair<ImageReaderProxy.OnImageAvailableListener, Executor>? = null

    init {
        open += this
    }

    fun capture(lensFacing: Int) {
        images += JpegImage(placeholderJpeg(width, height, lensFacing), width, height)
        listener?.let { (onImage, executor) -> executor.execute { onImage.onImageAvailable(this) } }
    }

    /**
     * Drops the older queued images without closing them, while Android's ImageReader closes the
     * images it skips.
     */
    override fun acquireLatestImage(): ImageProxy? = images.lastOrNull().also { images.clear() }
    override fun acquireNextImage(): ImageProxy? = images.removeFirstOrNull()
    override fun close() {
        open -= this
        surface.release()
    }

    override fun getHeight() = height
    override fun getWidth() = width
    override fun getImageFormat() = format
    /**
     * Says 1, yet the queue holds any number of captures and acquiring more is never refused,
     * unlike Android's ImageReader, which throws once more than maxImages images are acquired.
     */
    override fun getMaxImages() = 1
    override fun getSurface() = surface
    override fun setOnImageAvailableListener(listener: ImageReaderProxy.OnImageAvailableListener, executor: Executor) {
        this.listener = listener to executor
    }

    override fun clearOnImageAvailableListener() {
        listener = null
    }

    companion object {
        /** The readers not yet closed (CameraX makes and uses them on the main thread). */
        val open = mutableListOf<StandInImageReader>()
    }
}

/** A JPEG image: one plane holding the compressed bytes. */
private class JpegImage(jpeg: ByteArray, private val width: Int, private val height: Int) : ImageProxy {
    private val plane = object : ImageProxy.PlaneProxy {
        override fun getRowStride() = 0
        override fun getPixelStride() = 0
        override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(jpeg)
    }
    private var cropRect = Rect(0, 0, width, height)
    private val info = ImmutableImageInfo.create(TagBundle.emptyBundle(), SystemClock.uptimeMillis() * 1_000_000, 0, Matrix(), 0)

    override fun close() = Unit
    override fun getCropRect() = cropRect
    override fun setCropRect(rect: Rect?) {
        cropRect = rect ?: Rect(0, 0, width, height)
    }

    override fun getFormat() = ImageFormat.JPEG
    override fun getHeight() = height
    override fun getWidth() = width
    override fun getPlanes() = arrayOf(plane)
    override fun getImageInfo(): ImageInfo = info
    /**
     * There is no media Image behind it, where CameraX's wrapper of an ImageReader image returns
     * that image.
     */
    override fun getImage(): Image? = null
}

/** The placeholder picture: an oval "face" on a plain ground, the ground telling the two cameras apart. */
private fun placeholderJpeg(width: Int, height: Int, lensFacing: Int): ByteArray {
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    bitmap.eraseColor(if (lensFacing == CameraSelector.LENS_FACING_FRONT) Color.rgb(90, 120, 200) else Color.rgb(90, 170, 110))
    val face = minOf(width, height) * 0.3f
    Canvas(bitmap).drawOval(RectF(width / 2f - face, height / 2f - face * 1.25f, width / 2f + face, height / 2f + face * 1.25f), Paint().apply { color = Color.rgb(240, 200, 160) })
    return ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
}
