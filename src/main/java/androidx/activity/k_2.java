/*
 * Wraps a single deferred action in a Runnable, in the same way as g_2: the constructor's int
 * picks a branch in run, and the Object is cast to the type that branch needs. Some branches
 * release resources once under a lock, some notify callbacks, and others refresh UI state. Branch
 * 14 chains to g_2 kind 8 on a new executor. The kind and object must match, or the cast in run
 * throws.
 */
package androidx.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.HandlerThread;
import android.view.MotionEvent;

import androidx.appcompat.widget.u1_2;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.compose.ui.platform.AndroidComposeView;

import com.appboy.Appboy;
import com.appboy.ui.AppboyFeedFragment;
import com.google.android.exoplayer2.drm.DefaultDrmSession;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.q_2;

import java.nio.MappedByteBuffer;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.session2.b2_2;
import app.session2.e0_2;
import app.session2.t1_2;
import app.session2.x_2;

import r.z_2;

import w.h0_2;
import w.i1_2;
import w.w0_2;

import x.s_2;

import y3.l_2;

public final class k_2 implements Runnable {
    public final int c;
    public final Object d;

    public k_2(Object obj, int kind) {
        this.c = kind;
        this.d = obj;
    }

    @Override
    public final void run() {
        boolean isHoverExit;
        switch (this.c) {
            case 0:
                ((OnBackPressedDispatcher) this.d).c();
                return;
            case 1:
                ((u1_2) this.d).c(false);
                return;
            case 2:
                q.o_2 controller = (q.o_2) this.d;
                controller.c(controller.l.h);
                return;
            case 3:
                ((x.g_2) this.d).a();
                return;
            case 4:
                ((e0_2.c_2) this.d).h.c();
                return;
            case 5:
                // Calls b() on every DeferrableSurface held in the session's list e, one after
                // another.
                for (DeferrableSurface surface : ((t1_2) this.d).e) {
                    surface.b();
                }
                return;
            case 6:
                b2_2.v((b2_2) this.d);
                return;
            case 7:
                r.f_2.a(((z_2.a_2) this.d).b);
                return;
            case 8:
                // The true argument lets the cancel interrupt the task if it is already running. A
                // future that has already completed is left unchanged.
                Future future = (qd.c_2) this.d;
                h0_2.g_2 captureDefaults = h0_2.G;
                future.cancel(true);
                return;
            case 9:
                w0_2 reader = (w0_2) this.d;
                synchronized (reader.m) {
                    // Flag n makes this release happen once: o is closed, p is released and t.a()
                    // is called, then n is set. Any later run finds n true and skips all three.
                    if (!reader.n) {
                        reader.o.close();
                        reader.p.release();
                        reader.t.a();
                        reader.n = true;
                    }
                }
                return;
            case 10:
                i1_2 useCase = (i1_2) this.d;
                i1_2.c_2 useCaseDefaults = i1_2.s;
                useCase.A();
                return;
            case 11:
                x_2.b_2 stateCallback = (x_2.b_2) (s_2.b_2) this.d;
                // F(false) is called only when the owner's state g equals 2. In every other state
                // the run does nothing.
                if (stateCallback.this$0.g == 2) {
                    stateCallback.this$0.F(false);
                    return;
                }
                return;
            case 12:
                AndroidComposeView androidComposeView = (AndroidComposeView) this.d;
                Class<?> ignoredClass = AndroidComposeView.L0;
                ij.k_2.e(androidComposeView, "this$0");
                // The flag is cleared before checking, and z0 must be non-null, which k_2.b
                // enforces. The stored event must be ACTION_HOVER_EXIT, whose masked action value
                // is 10, or an IllegalStateException is thrown.
                androidComposeView.F0 = false;
                MotionEvent motionEvent = androidComposeView.z0;
                ij.k_2.b(motionEvent);
                if (motionEvent.getActionMasked() == 10) {
                    isHoverExit = true;
                } else {
                    isHoverExit = false;
                }
                if (isHoverExit) {
                    androidComposeView.H(motionEvent);
                    return;
                }
                throw new IllegalStateException("The ACTION_HOVER_EXIT event was not cleared.".toString());
            case 13:
                androidx.emoji2.text.k_2.b_2 loader = (androidx.emoji2.text.k_2.b_2) this.d;
                synchronized (loader.d) {
                    // With no callback in h there is no one to report to, so loading is skipped.
                    if (loader.h == null) {
                        return;
                    }
                }
                try {
                    l_2 fontInfo = loader.d();
                    int resultCode = fontInfo.e;
                    // Result code 2 only enters and leaves the lock. Any result code other than 0
                    // then throws, and the catch below hands that error to the failure callback.
                    if (resultCode == 2) {
                        synchronized (loader.d) {
                        }
                    }
                    if (resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                    androidx.emoji2.text.m_2 metadata;
                    try {
                        int traceStateBefore = x3.l_2.a;
                        x3.l_2.a_2.a("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        androidx.emoji2.text.k_2.a_2 fontHelper = loader.c;
                        Context context = loader.a;
                        fontHelper.getClass();
                        // Both the typeface and the mapped font buffer are needed to build the
                        // metadata. A null in either throws, and that also ends in the failure
                        // callback.
                        Typeface typeface = t3.e_2.a.b(context, new l_2[]{fontInfo}, 0);
                        MappedByteBuffer buffer = t3.m_2.e(loader.a, fontInfo.a);
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        // Each trace section started above is closed by its own finally block,
                        // inner before outer, so the sections stay balanced even when building
                        // fails.
                        try {
                            x3.l_2.a_2.a("EmojiCompat.MetadataRepo.create");
                            metadata = new androidx.emoji2.text.m_2(typeface, androidx.emoji2.text.l_2.a(buffer));
                        } finally {
                            int traceStateInner = x3.l_2.a;
                            x3.l_2.a_2.b();
                        }
                    } finally {
                        int traceStateOuter = x3.l_2.a;
                        x3.l_2.a_2.b();
                    }
                    // The callback is read again under lock d, so a callback cleared during
                    // loading receives nothing.
                    synchronized (loader.d) {
                        androidx.emoji2.text.f_2.h_2 loadCallback = loader.h;
                        if (loadCallback != null) {
                            loadCallback.b(metadata);
                        }
                    }
                    // b() runs on both the success and the failure path once the callback has been
                    // notified.
                    loader.b();
                    return;
                } catch (Throwable error) {
                    synchronized (loader.d) {
                        androidx.emoji2.text.f_2.h_2 failureCallback = loader.h;
                        if (failureCallback != null) {
                            failureCallback.a(error);
                        }
                    }
                    loader.b();
                    return;
                }
            case 14:
                Context appContext = (Context) this.d;
                // The pool's core size is 0 and its maximum is 1, so one worker runs the g_2
                // kind-8 task and is not kept once idle.
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue()).execute(new g_2(appContext, 8));
                return;
            case 15:
                Appboy.e((Appboy) this.d);
                return;
            case 16:
                AppboyFeedFragment.b((AppboyFeedFragment) this.d);
                return;
            case 17:
                com.applovin.exoplayer2.m.a.i_2.a((com.applovin.exoplayer2.m.a.i_2) this.d);
                return;
            case 18:
                com.applovin.exoplayer2.ui.f_2.u((com.applovin.exoplayer2.ui.f_2) this.d);
                return;
            case 19:
                ((DefaultDrmSession) this.d).b((Exception) null);
                return;
            case 20:
                com.google.android.exoplayer2.source.m_2 source = (com.google.android.exoplayer2.source.m_2) this.d;
                // Callback s is told about the source only while N is false. After that, the run
                // leaves the callback alone.
                if (!source.N) {
                    q_2.a_2 sourceCallback = source.s;
                    sourceCallback.getClass();
                    sourceCallback.b(source);
                }
                return;
            case 21:
                DashMediaSource dashMediaSource = (DashMediaSource) this.d;
                int ignoredDashValue = DashMediaSource.R;
                dashMediaSource.z(false);
                return;
            case 22:
                fb.o_2 component = (fb.o_2) this.d;
                // E is set before q() runs, so q sees the updated flag.
                component.E = true;
                component.q();
                return;
            case 23:
                ((HandlerThread) this.d).quit();
                return;
            case 24:
                com.google.android.exoplayer2.ui.b_2 controlView = (com.google.android.exoplayer2.ui.b_2) this.d;
                int ignoredUiValue = com.google.android.exoplayer2.ui.b_2.R;
                controlView.f(false);
                return;
            case 25:
                ad.k_2 delegate = (ad.k_2) this.d;
                // The popup state is read once, passed to t, and then stored in j, so j holds the
                // state that was last applied.
                boolean popupShowing = delegate.e.isPopupShowing();
                delegate.t(popupShowing);
                delegate.j = popupShowing;
                return;
            // Any kind without a case of its own is cast to the timepicker class and g() is called
            // on it.
            default:
                ((com.google.android.material.timepicker.c_2) this.d).g();
                return;
        }
    }
}
