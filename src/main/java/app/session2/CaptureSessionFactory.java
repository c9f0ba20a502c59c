/*
 * Builds a CaptureSessionFactory whose only member is the SessionCreator that later code uses to
 * create, reprocess and stop capture sessions. The Builder keeps the executors, handler and
 * session tracker. It also collects workaround names from the hardware level and the SDK version.
 * build() then picks the session class: with no workarounds it uses a BaseCaptureSession,
 * otherwise a QuirkCaptureSession that also receives the workaround set.
 */
package app.session2;

import android.hardware.camera2.CameraDevice;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.DeferrableSurface;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

/**
 * capture session 工厂类，隐藏内部具体实现
 */
public final class CaptureSessionFactory {
    @NonNull
    public final SessionCreator sessionCreator;

    /**
     * Accepts a BaseCaptureSession but stores it as a SessionCreator, so BaseCaptureSession
     * implements that interface and QuirkCaptureSession, passed here by build(), is a
     * BaseCaptureSession.
     */
    public CaptureSessionFactory(@NonNull BaseCaptureSession sessionCreator) {
        this.sessionCreator = sessionCreator;
    }

    /**
     * session 创建接口
     */
    public interface SessionCreator {
        @NonNull
        future.ObservableFuture<Void> createSession(@NonNull CameraDevice cameraDevice,
                                            @NonNull params.SessionSettings sessionSettings,
                                            @NonNull List<DeferrableSurface> deferrableSurfaceList);

        @NonNull
        future.ObservableFuture createReprocessableSession(@NonNull ArrayList arrayList);

        boolean stop();
    }

    /**
     * 创建 {@link CaptureSessionFactory} 用的 builder
     */
    public static final class Builder {
        public final Executor executor;
        public final ScheduledExecutorService scheduledExecutor;
        public final Handler handler;
        public final SessionTracker sessionParams;

        /**
         * Workaround names gathered in the constructor; an empty set is what makes build() choose
         * the plain BaseCaptureSession.
         */
        public final HashSet<String> quirks = new HashSet<>();

        public Builder(@NonNull executor.SerialExecutor executor,
                       @NonNull executor.ScheduledHandlerExecutor scheduledExecutor,
                       @NonNull Handler handler,
                       @NonNull SessionTracker sessionParams,
                       int hardwareLevel) {
            this.executor = executor;
            this.scheduledExecutor = scheduledExecutor;
            this.handler = handler;
            this.sessionParams = sessionParams;

            int sdkVersion = Build.VERSION.SDK_INT;
            // Examples: level 2 on SDK 30 adds both names, level 1 on SDK 23 adds only
            // "deferrableSurface_close", and level 1 on SDK 28 adds none.
            if (hardwareLevel == 2 || sdkVersion <= 23) {
                quirks.add("deferrableSurface_close");
            }
            if (hardwareLevel == 2) {
                quirks.add("wait_for_request");
            }
        }

        @NonNull
        public CaptureSessionFactory build() {
            // Each call constructs a new session object around the same executors, handler and
            // tracker.
            if (quirks.isEmpty()) {
                return new CaptureSessionFactory(new BaseCaptureSession(sessionParams, executor, scheduledExecutor, handler));
            } else {
                return new CaptureSessionFactory(new QuirkCaptureSession(quirks, sessionParams, executor, scheduledExecutor, handler));
            }
        }
    }
}
