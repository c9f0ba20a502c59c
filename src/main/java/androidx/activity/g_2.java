/*
 * Wraps a single deferred action in a Runnable so that it can be posted to a handler or executor.
 * The int passed to the constructor picks one branch of the switch in run, and the Object is cast
 * to the type that branch expects. If the kind does not match the object, the cast fails with
 * ClassCastException when the runnable runs. Both fields are final and nothing else is kept, so
 * each call to run repeats the chosen action on the same object.
 */
package androidx.activity;

import aa.u_2;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.u1_2;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.impl.DeferrableSurface;

import bo.app.j6_2;
import bo.app.q_2;

import com.braze.models.inappmessage.IInAppMessage;
import com.braze.support.BrazeLogger;
import com.braze.ui.contentcards.ContentCardsFragment;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.inmobi.media.jh_2;

import h7.r_2;
import h7.s_2;
import h7.t_2;

import java.util.ArrayList;
import java.util.Iterator;

import of.d_2;

import app.session2.l0_2;
import app.session2.t1_2;
import app.session2.x_2;
import app.session2.y1_2;

import w.h0_2;
import w.h0_2$d;

public final class g_2 implements Runnable {
    /**
     * Branch selector read by run. It is paired with d, whose runtime type must suit the chosen
     * branch.
     */
    public final int c;
    public final Object d;

    /**
     * The object comes first and the kind second, so a call such as new g_2(context, 8) targets
     * the branch with the profile installer call.
     */
    public g_2(Object obj, int kind) {
        this.c = kind;
        this.d = obj;
    }

    @Override
    public final void run() {
        boolean stateMatches;
        switch (this.c) {
            case 0:
                h_2.a((h_2) this.d);
                return;
            case 1:
                ((u1_2) this.d).a();
                return;
            case 2:
                x_2.d_2.b_2 stateCallback = (x_2.d_2.b_2) this.d;
                // Nothing happens once the callback's d flag is set. Otherwise the owner's state
                // field g is tested against 6, and that boolean is passed on before E(true) or
                // F(true) is chosen.
                if (!stateCallback.d) {
                    if (stateCallback.this$1.this$0.g == 6) {
                        stateMatches = true;
                    } else {
                        stateMatches = false;
                    }
                    b4.f_2.f(null, stateMatches);
                    // When c() on the enclosing callback reports true, E(true) is called and
                    // F(true) is skipped. Only one of the two runs.
                    if (stateCallback.this$1.c()) {
                        stateCallback.this$1.this$0.E(true);
                        return;
                    }
                    stateCallback.this$1.this$0.F(true);
                    return;
                }
                return;
            case 3:
                t1_2.p_3.remove(((DeferrableSurface) this.d));
                return;
            case 4:
                y1_2 session = (y1_2) this.d;
                session.q(session);
                return;
            case 5:
                // Fails the request's callback with an ImageCaptureException carrying code 0 and a
                // fixed cancel message, instead of completing it.
                h0_2.k_2 request = (h0_2.k_2) this.d;
                h0_2.g_2 captureDefaults = h0_2.G;
                ((h0_2$d) request).val$e.a(new ImageCaptureException(0, "Request is canceled", (Throwable) null));
                return;
            case 6:
                h0.n_2 holder = (h0.n_2) this.d;
                h0.k_2.a_2 pending = holder.g;
                // The pending action runs only if one is set, and the field is then cleared. A
                // second run with no new action set therefore does nothing.
                if (pending != null) {
                    ((h0.i_2) pending).a();
                    holder.g = null;
                    return;
                }
                return;
            case 7:
                ((androidx.emoji2.text.k_2.b_2) this.d).c();
                return;
            case 8:
                androidx.profileinstaller.b_2.b((Context) this.d, new a5.e_2(1), androidx.profileinstaller.b_2.a, false);
                return;
            case 9:
                ((b5.p_2) this.d).getClass();
                throw null;
            case 10:
                j6_2.a((j6_2) this.d);
                return;
            case 11:
                q_2.a((q_2) this.d);
                return;
            case 12:
                t_2 task = (t_2) this.d;
                s_2 result = task.d;
                // A task with no result yet does nothing. A non-null value is sent to every
                // listener in a, and a null value routes the stored error to the listeners in b.
                if (result != null) {
                    Object value = result.a;
                    if (value != null) {
                        synchronized (task) {
                            // Iterating over a copy means a listener can add or remove listeners
                            // on the task during onResult without a
                            // ConcurrentModificationException. The task's own lock is still held
                            // for the whole loop.
                            Iterator it = new ArrayList(task.a).iterator();
                            while (it.hasNext()) {
                                ((r_2) it.next()).onResult(value);
                            }
                        }
                        return;
                    }
                    Throwable error = result.b;
                    synchronized (task) {
                        ArrayList failureListeners = new ArrayList(task.b);
                        // When no failure listener is registered, the error is only logged and not
                        // rethrown.
                        if (failureListeners.isEmpty()) {
                            u7.c_2.c("Lottie encountered an error but no failure listener was added:", error);
                            return;
                        }
                        Iterator failureIterator = failureListeners.iterator();
                        while (failureIterator.hasNext()) {
                            ((r_2) failureIterator.next()).onResult(error);
                        }
                    }
                    return;
                }
                return;
            case 13:
                ((com.applovin.exoplayer2.ui.f_2) this.d).b();
                return;
            case 14:
                ContentCardsFragment.b((ContentCardsFragment) this.d);
                return;
            case 15:
                IInAppMessage inAppMessage = (IInAppMessage) this.d;
                BrazeLogger.d(x8.a_2.a_5, "Displaying in-app message.");
                t8.a_2.e().c(inAppMessage, false);
                return;
            case 16:
                y8.f_2.b((View) this.d);
                return;
            case 17:
                u9.j_2 worker = (u9.j_2) this.d;
                worker.d.a(new b.b_2(worker, 11));
                return;
            case 18:
                u_2 collector = (u_2) this.d;
                aa.b_2.a_2 eventInfo = collector.f0();
                l0_2 listenerEvent = new l0_2(eventInfo, 11);
                collector.k0(eventInfo, 1028, listenerEvent);
                collector.h.c();
                return;
            case 19:
                sa.e_2 counter = (sa.e_2) this.d;
                // All reads and writes of the counter fields happen under lock a. Once l is set,
                // further runs leave k unchanged.
                synchronized (counter.a) {
                    if (!counter.l) {
                        // Each run takes one off k. For example, k=1 becomes 0 and calls a(), k=3
                        // becomes 2 and returns, and k=0 becomes -1, which records an
                        // IllegalStateException.
                        long remaining = counter.k - 1;
                        counter.k = remaining;
                        if (remaining <= 0) {
                            if (remaining < 0) {
                                IllegalStateException illegalStateException = new IllegalStateException();
                                // Taking lock a again is legal because Java monitors are
                                // reentrant. The exception is stored in m instead of being thrown.
                                synchronized (counter.a) {
                                    counter.m = illegalStateException;
                                }
                                return;
                            }
                            counter.a();
                            return;
                        }
                        return;
                    }
                    return;
                }
            case 20:
                ((com.google.android.exoplayer2.source.m_2) this.d).H = true;
                return;
            case 21:
                ub.n_2 handler = (ub.n_2) this.d;
                handler.i(2);
                return;
            case 23:
                FirebaseMessaging.f((FirebaseMessaging) this.d);
                return;
            case 24:
                AppStartTrace appStartTrace = (AppStartTrace) this.d;
                AppStartTrace sharedTrace = AppStartTrace.o;
                appStartTrace.getClass();
                // Builds one parent trace that spans from h to k. Three child traces split that
                // span at i and j, each taking its start from one timestamp and its duration up to
                // the next: h to i, i to j, j to k.
                qf.m_2.a_2 traceBuilder = qf.m_2.A();
                traceBuilder.j("_as");
                traceBuilder.a(appStartTrace.h.c);
                traceBuilder.i(appStartTrace.h.d(appStartTrace.k));
                ArrayList subtraces = new ArrayList(3);
                qf.m_2.a_2 firstBuilder = qf.m_2.A();
                firstBuilder.j("_astui");
                firstBuilder.a(appStartTrace.h.c);
                firstBuilder.i(appStartTrace.h.d(appStartTrace.i));
                subtraces.add((qf.m_2) firstBuilder.build());
                qf.m_2.a_2 secondBuilder = qf.m_2.A();
                secondBuilder.j("_astfd");
                secondBuilder.a(appStartTrace.i.c);
                secondBuilder.i(appStartTrace.i.d(appStartTrace.j));
                subtraces.add((qf.m_2) secondBuilder.build());
                qf.m_2.a_2 thirdBuilder = qf.m_2.A();
                thirdBuilder.j("_asti");
                thirdBuilder.a(appStartTrace.j.c);
                thirdBuilder.i(appStartTrace.j.d(appStartTrace.k));
                subtraces.add((qf.m_2) thirdBuilder.build());
                // copyOnWrite must come before writing to the builder's instance directly, so the
                // change does not alter a message that has already been built.
                traceBuilder.copyOnWrite();
                qf.m_2.k(traceBuilder.instance, subtraces);
                qf.k_2 sessions = appStartTrace.l.c();
                traceBuilder.copyOnWrite();
                qf.m_2.m(traceBuilder.instance, sessions);
                d_2 manager = appStartTrace.d;
                qf.m_2 trace = (qf.m_2) traceBuilder.build();
                // The built trace and session list are handed to the manager's executor k, so the
                // report is sent off the calling thread.
                manager.k.execute(new q.g_2(8, manager, trace, qf.d_2.FOREGROUND_BACKGROUND));
                return;
            case 25:
                d_2 rateManager = (d_2) this.d;
                of.c_2 limiter = rateManager.n;
                // Flag s picks fields g and i when true, or h and j when false. The same choice is
                // applied to both buckets, each under its own lock.
                boolean selectPrimary = rateManager.s;
                of.c_2.a_2 firstBucket = limiter.d;
                synchronized (firstBucket) {
                    firstBucket.d = selectPrimary ? firstBucket.g : firstBucket.h;
                    firstBucket.e = selectPrimary ? firstBucket.i : firstBucket.j;
                }
                of.c_2.a_2 secondBucket = limiter.e;
                synchronized (secondBucket) {
                    secondBucket.d = selectPrimary ? secondBucket.g : secondBucket.h;
                    secondBucket.e = selectPrimary ? secondBucket.i : secondBucket.j;
                }
                return;
            // Any kind without a case of its own, including 22, lands here and is cast to jh_2.
            default:
                jh_2.a((jh_2) this.d);
                return;
        }
    }
}
