/*
 * Adapts one delegate object to many callback interfaces, with an int kind choosing the behaviour
 * where one method serves several cases. Each interface method casts delegate to the type it
 * needs. attachCompleter, apply and invoke first switch on kind, so the pairing of delegate type,
 * kind and the method called must agree or a ClassCastException follows. The cases cover camera
 * auto-exposure precapture, camera session start, event-store cursor reads, a billing purchases
 * response, microsecond-to-sample conversion, forwarding of Play services Task results, and plain
 * pass-through calls.
 */
package app.session2;

import android.database.Cursor;
import android.hardware.camera2.CaptureRequest;
import android.os.Bundle;

import androidx.camera.core.CameraControl;
import androidx.camera.core.impl.DeferrableSurface;

import app.billing.PurchasesMerger;
import callbacks.ResultCallback;
import checks.Checks;
import encoding.Encoding;
import events.EventListener;
import eventstore.EventStore;
import eventstore.StoreTask;
import app.crashlytics.BillingCoroutines;
import extractor.SeekHelper;
import extractor.StreamMetadata;
import futures.FutureAdapter;
import impl.CaptureRequestSpec;
import impl.MutableOptions;
import impl.OptionKey;
import impl.Options;
import impl.ProcessorSurface;
import impl.SessionSetup;
import inappmessage.InAppMessageLoader;
import logging.AppLog;
import mapping.Mapper;
import metrics.DropReport;
import options.RequestOptions;
import persistence.StoreGuard;
import playback.PlayerSnapshot;
import receiver.EventForwarder;
import tasks.TaskUtils;
import text.StringBuilders;
import tuple.KeyValuePair;
import util.Flags;
import util.ListenerRegistry;
import util.Numbers;
import widget.PageCallback;

import com.braze.support.BrazeLogger;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.inmobi.media.cy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;

public final class DelegatingCallback implements FutureAdapter.Resolver, Mapper, com.applovin.exoplayer2.l.p_2.a_2,
        com.applovin.exoplayer2.h.s_2.a_2, PageCallback, StoreGuard.GuardedAction, EventStore.Step,
        ListenerRegistry.IterationCallback, ListenerRegistry.Event, SeekHelper.TimestampConverter,
        com.google.android.exoplayer2.source.l_2.a_2, EventListener, Continuation, com.inmobi.media.z_2, ResultCallback {
    // selects which of the implemented callbacks this instance serves
    public final int kind;
    /**
     * Target of every callback; it is never reassigned, so one instance always acts on the same
     * object.
     */
    public final Object delegate;

    public DelegatingCallback(Object obj, int i) {
        this.kind = i;
        this.delegate = obj;
    }

    /**
     * Ignores kind; obj and delegate must be the two types cast here, and the flags are wrapped in
     * a new object before being passed on.
     */
    @Override
    public final void onIterationFinished(Object obj, Flags flags) {
        com.google.android.exoplayer2.k_2 player = (com.google.android.exoplayer2.k_2) this.delegate;
        ((com.google.android.exoplayer2.w_2.c_2) obj).S(player.f, new com.google.android.exoplayer2.w_2.b_2(flags));
    }

    /**
     * Kind 0 handles auto-exposure precapture and any other kind handles start-streaming; the
     * returned string is only a label for the future.
     */
    @Override
    public final String attachCompleter(FutureAdapter.Completer completer) {
        int i = this.kind;
        Object obj = this.delegate;
        switch (i) {
            case 0:
                CapturePipeline.AePreCaptureTask preCaptureTask = (CapturePipeline.AePreCaptureTask) obj;
                ExposureControl exposureControl = preCaptureTask.control.exposureControl;
                // When exposure is active, one request is built from the control's template with
                // the repeating surface, and the precapture trigger is set to 1.
                if (exposureControl.active) {
                    CaptureRequestSpec.Builder requestBuilder = new CaptureRequestSpec.Builder();
                    requestBuilder.templateType = exposureControl.template;
                    requestBuilder.useRepeatingSurface = true;
                    MutableOptions options = MutableOptions.create();
                    CaptureRequest.Key key = CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER;
                    Integer num = 1;
                    OptionKey sessionOption = RequestOptions.SESSION_OPTION;
                    // The option id is the key name after a fixed prefix, e.g.
                    // "camera2.captureRequest.option.android.control.aePrecaptureTrigger".
                    String optionName = StringBuilders.builder("camera2.captureRequest.option.").append(key.getName()).toString();
                    options.put(new OptionKey<>(optionName, Object.class, key), num);
                    requestBuilder.addOptions(new RequestOptions(Options.copyOf(options)));
                    // The completer goes to a CompleterCallback on the request, so this branch
                    // leaves the completing to that callback.
                    requestBuilder.addCallback(new CompleterCallback(completer));
                    exposureControl.requestSender.submitRequests(Collections.singletonList(requestBuilder.build()));
                } else {
                    // If the camera is not active, the completer fails at once and no request is
                    // sent.
                    completer.setException(new CameraControl.OperationCanceledException("Camera is not active."));
                }
                // Set on both branches, so the task counts as triggered even when the request was
                // refused.
                preCaptureTask.state.precaptureTriggered = true;
                return "AePreCapture";
            default:
                QuirkCaptureSession quirkCaptureSession = (QuirkCaptureSession) obj;
                // Only stores the completer on the session; nothing in this method completes it.
                quirkCaptureSession.startStreamingCompleter = completer;
                return "StartStreamingFuture[session=" + quirkCaptureSession + "]";
        }
    }

    @Override
    public final void onPurchasesResponse(com.android.billingclient.api.e_2 result, List list) {
        PurchasesMerger purchasesMerger = (PurchasesMerger) this.delegate;
        ij.k_2.e(purchasesMerger, "this$0");
        ij.k_2.e(result, "resp");
        ij.k_2.e(list, "items");
        purchasesMerger.inAppResult = new KeyValuePair<>(result, list);
        // The logged duration is the current time minus timeoutMillis, so that field acts as a
        // start timestamp here: 1000 and a current time of 1250 log 250ms.
        long currentTimeMillis = System.currentTimeMillis() - purchasesMerger.timeoutMillis;
        if (BillingCoroutines.isSuccess(result)) {
            AppLog.Logger logger = AppLog.LOGGER;
            logger.tag("billing");
            logger.log("fetch purchases inaps ok time: %s, %sms", Integer.valueOf(list.size()), Long.valueOf(currentTimeMillis));
        } else {
            AppLog.Logger logger = AppLog.LOGGER;
            logger.tag("billing");
            logger.log("fetch purchases inaps err time: %sms, %s", Long.valueOf(currentTimeMillis), result.b);
        }
        // Runs after both success and error, because the result pair is stored first either way.
        purchasesMerger.tryDeliver();
    }

    @Override
    public final void onEvent(Bundle bundle) {
        ((EventForwarder) this.delegate).target.onEvent(bundle);
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 1: {
                ProcessingCaptureSession session = (ProcessingCaptureSession) this.delegate;
                Void result = (Void) obj;
                ProcessorHandle processorHandle = session.processorHandle;
                int i = session.state;
                StringBuilder message = StringBuilders.builder("Invalid state state:");
                message.append(com.applovin.mediation.adapters.a_2.l(i));
                // The session must be in state 2; any other state fails the check with a message
                // built from the state.
                Checks.checkArgument(i == 2, message.toString());
                List<DeferrableSurface> surfaces = session.sessionConfig.getSurfaces();
                ArrayList arrayList = new ArrayList();
                for (DeferrableSurface deferrableSurface : surfaces) {
                    // Every surface in the config must be a ProcessorSurface, otherwise the check
                    // fails on the first that is not.
                    Checks.checkArgument(deferrableSurface instanceof ProcessorSurface, "Surface must be SessionProcessorSurface");
                    arrayList.add((ProcessorSurface) deferrableSurface);
                }
                new SessionProcessorConfig(processorHandle, arrayList);
                session.getClass();
                session.sessionProcessor.onCaptureSessionStart();
                // The state moves to 3 before the pending setup and request are applied, so those
                // calls see a started session.
                session.state = 3;
                SessionSetup pendingSetup = session.pendingSetup;
                if (pendingSetup != null) {
                    session.applySetup(pendingSetup);
                }
                if (session.pendingRequest != null) {
                    List asList = Arrays.asList(session.pendingRequest);
                    // The pending request is cleared before it is issued, so it goes out only
                    // once.
                    session.pendingRequest = null;
                    session.issueRequests(asList);
                }
                return null;
            }
            // Column 0 is the key and columns 1 and 2 form an entry; rows (5,a,b),(5,c,d),(7,e,f)
            // give key 5 two entries and key 7 one.
            case 9: {
                Map map = (Map) this.delegate;
                Cursor cursor = (Cursor) obj;
                Encoding storeEncoding = EventStore.ENCODING;
                while (cursor.moveToNext()) {
                    long j = cursor.getLong(0);
                    Set set = (Set) map.get(j);
                    // A set is created the first time a key appears and reused for its later rows.
                    if (set == null) {
                        set = new HashSet();
                        map.put(j, set);
                    }
                    set.add(new EventStore.Entry(cursor.getString(1), cursor.getString(2)));
                }
                return null;
            }
            // Each row gives an int from column 0 and a string from column 1, recorded as lost
            // with reason MAX_RETRIES_REACHED.
            default: {
                EventStore eventStore = (EventStore) this.delegate;
                Cursor cursor = (Cursor) obj;
                Encoding storeEncoding = EventStore.ENCODING;
                eventStore.getClass();
                while (cursor.moveToNext()) {
                    eventStore.recordLoss(cursor.getInt(0), DropReport.Reason.MAX_RETRIES_REACHED, cursor.getString(1));
                }
                return null;
            }
        }
    }

    @Override
    public final long timeUsToTargetTime(long j) {
        StreamMetadata metadata = (StreamMetadata) this.delegate;
        return Numbers.constrain((j * metadata.sampleRate) / 1000000L, 0L, metadata.totalSamples - 1L);
    }

    /**
     * Opens the view wrapper only when both the opener and the wrapper are set. Any exception from
     * opening is logged and not rethrown to the page callback.
     */
    public final void onPageFinished() {
        InAppMessageLoader loader = (InAppMessageLoader) this.delegate;
        String str = InAppMessageLoader.TAG;
        loader.getClass();
        try {
            if (loader.opener != null) {
                if (loader.viewWrapper != null) {
                    BrazeLogger.d(InAppMessageLoader.TAG, "Page has finished loading. Opening in-app message view wrapper.");
                    loader.opener.open(loader.viewWrapper);
                }
            }
        } catch (Exception e) {
            BrazeLogger.e(InAppMessageLoader.TAG, "Failed to open view wrapper in page finished listener", e);
        }
    }

    @Override
    public final void invoke(Object obj) {
        switch (this.kind) {
            case 4:
                com.applovin.exoplayer2.a.a_2.p((com.applovin.exoplayer2.a.b_2.a_2) this.delegate,
                        (com.applovin.exoplayer2.a.b_2) obj);
                return;
            case 12:
                PlayerSnapshot snapshot = (PlayerSnapshot) this.delegate;
                ((com.google.android.exoplayer2.w_2.c_2) obj).e0(com.google.android.exoplayer2.k_2.O(snapshot));
                return;
            case 13:
                com.google.android.exoplayer2.r_2 value = (com.google.android.exoplayer2.r_2) this.delegate;
                com.google.android.exoplayer2.w_2.c_2 listener = (com.google.android.exoplayer2.w_2.c_2) obj;
                int l0 = com.google.android.exoplayer2.k_2.l0;
                listener.C(value);
                return;
            default:
                com.google.android.exoplayer2.k_2.b_2 inner = (com.google.android.exoplayer2.k_2.b_2) this.delegate;
                ((com.google.android.exoplayer2.w_2.c_2) obj).C(inner.this$0.O);
                return;
        }
    }

    @Override
    public final Object then(Task task) {
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.delegate;
        ExecutorService executorService = TaskUtils.EXECUTOR;
        if (task.isSuccessful()) {
            taskCompletionSource.trySetResult(task.getResult());
        } else {
            Exception exception = task.getException();
            Objects.requireNonNull(exception);
            taskCompletionSource.trySetException(exception);
        }
        return null;
    }

    @Override
    public final com.applovin.exoplayer2.h.s_2 createProgressiveMediaExtractor() {
        return com.applovin.exoplayer2.h.u_2.a_2.b((com.applovin.exoplayer2.e.l_2) this.delegate);
    }

    @Override
    public final Object execute() {
        return ((StoreTask) this.delegate).perform();
    }

    @Override
    public final void finish() {
        cy.a((cy) this.delegate);
    }
}
