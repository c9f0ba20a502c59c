/*
 * Writes messages to the Android log under the "FirebaseCrashlytics" tag, with each write gated by
 * isLoggable, and also holds unrelated static helpers: a composable action row, epoch-seconds time
 * conversion, a saveable state holder and a DNS lookup. The instance methods construct, f and
 * lookup implement the three declared interfaces; the static tokens and the three static instances
 * are built once at class load.
 */
package app.crashlytics;

import ae.h_2;
import ae.u_2;

import actionrow.ActionsRowContent;
import actionrow.ActionsRowRestart;

import android.util.Log;

import com.google.protobuf.m1_2;

import f1.d0_2;
import f1.d0_2$b;
import f1.g_2;
import f1.x1_2;

import hj.l_2;

import ij.k_2;

import j$.time.Instant;
import j$.time.ZoneId;
import j$.time.ZonedDateTime;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListMap;

import kk.n_2;

import n1.m_2;

import r0.r1_2;

import wf.j_2;

import yj.t_2;

/** Logs to Logcat under the Crashlytics tag; also hosts shared singletons, tokens and helpers. */
public final class CrashlyticsLogger implements h_2, n_2, j_2 {
  /**
   * Three separate static instances exist: this one, instanceAlt and defaultInstance. They are
   * distinct objects even though they behave the same.
   */
  public static final CrashlyticsLogger instance = new CrashlyticsLogger();

  public static final CrashlyticsLogger instanceAlt = new CrashlyticsLogger();

  /**
   * Each token is built once at class load with a fixed label and never reassigned.
   */
  public static final t_2 emptyToken = new t_2("EMPTY");
  public static final t_2 offerSuccessToken = new t_2("OFFER_SUCCESS");
  public static final t_2 offerFailedToken = new t_2("OFFER_FAILED");
  public static final t_2 pollFailedToken = new t_2("POLL_FAILED");
  public static final t_2 enqueueFailedToken = new t_2("ENQUEUE_FAILED");
  public static final t_2 closeHandlerInvokedToken = new t_2("ON_CLOSE_HANDLER_INVOKED");

  /**
   * Unlike the two instances above, this field is not final, so other code can replace it at
   * runtime.
   */
  public static CrashlyticsLogger defaultInstance = new CrashlyticsLogger();

  /** Lays out the given actions in a padded lazy list; bit 4 of {@code defaults} selects the default modifier. */
  public static final void ActionsRow(
      int changed, int defaults, g_2 composer, q1.h_2 modifier, List actions, l_2 onActionClicked) {
    f1.h_2 startedComposer = composer.i(-393930139);
    q1.h_2 resolvedModifier;
    // A set bit 4 means the caller left the modifier unset, so the default replaces it. For
    // example, defaults = 4 uses the default, while defaults = 0 uses the caller's modifier.
    if ((defaults & 4) != 0) {
      resolvedModifier = q1.h_2.a_2.c;
    } else {
      resolvedModifier = modifier;
    }
    d0_2$b composerMarker = d0_2.a_5;
    s0.e_2.b(
        a2.b_2.U0(r1_2.g(resolvedModifier), 0.0F, 20, 0.0F, 16, 5),
        null,
        null,
        false,
        r0.e_2.e,
        null,
        null,
        false,
        new ActionsRowContent(actions, onActionClicked, changed),
        startedComposer,
        24576,
        238);
    // When a restart scope exists, it gets a callback holding the same arguments, so a later
    // recomposition uses the already resolved modifier.
    x1_2 restartScope = startedComposer.V();
    if (restartScope != null) {
      restartScope.d =
          new ActionsRowRestart(changed, defaults, resolvedModifier, actions, onActionClicked);
    }
  }

  public static ZonedDateTime toZonedDateTime(long timestamp) {
    // The value is read as seconds since the epoch, not milliseconds, and placed in the device's
    // current zone. For example, 0 becomes midnight on 1 January 1970 when the zone is UTC, but an
    // earlier local time in zones west of UTC.
    ZonedDateTime time = Instant.ofEpochSecond(timestamp).atZone(ZoneId.systemDefault());
    return time;
  }

  public static final n1.h_2 rememberSaveableStateHolder(g_2 composer) {
    // The group opened here must be closed by composer.H() before returning; the holder's c field
    // is overwritten with a value read from the composer on every call.
    composer.t(15454635);
    d0_2$b composerMarker = d0_2.a_5;
    n1.h_2 holder = (n1.h_2) m1_2.j(new Object[0], n1.h_2.d, n1.j_2.d, composer, 4);
    holder.c = (n1.k_2) composer.C(m_2.a_5);
    composer.H();
    return holder;
  }

  /** Warnings and above are always logged; lower levels only when the tag is enabled. */
  public boolean isLoggable(int level) {
    // For example, level 4 passes without consulting the tag, while level 3 (debug) is logged only
    // if Log.isLoggable reports the tag as enabled at that level.
    return 4 <= level || Log.isLoggable("FirebaseCrashlytics", level);
  }

  public void logVerbose(String message) {
    if (isLoggable(2)) {
      Log.v("FirebaseCrashlytics", message, null);
    }
  }

  public void logDebug(String message) {
    if (isLoggable(3)) {
      Log.d("FirebaseCrashlytics", message, null);
    }
  }

  public void logWarning(String message, Exception exception) {
    // Level 5 always passes the check above, and the exception is handed to Log.w so its stack
    // trace is written too.
    if (isLoggable(5)) {
      Log.w("FirebaseCrashlytics", message, exception);
    }
  }

  @Override
  public Object construct() {
    // Each call returns a new, empty sorted map that is safe for concurrent use.
    return new ConcurrentSkipListMap<>();
  }

  @Override
  public Object f(u_2 container) {
    dg.h_2 dependency = container.d(dg.h_2.class);
    return new eg.b_2();
  }

  @Override
  public List lookup(String hostname) {
    try {
      try {
        // If the platform resolver throws NullPointerException, it is turned into an
        // UnknownHostException whose message contains the hostname, with the original exception
        // kept as the cause.
        InetAddress[] allByName = InetAddress.getAllByName(hostname);
        return wi.n_2.I1(allByName);
      } catch (NullPointerException npe) {
        Throwable unknownHost =
            new UnknownHostException(k_2.i(hostname, "Broken system behaviour for dns lookup of "));
        unknownHost.initCause(npe);
        throw unknownHost;
      }
    } catch (Throwable thrown) {
      // sneakyThrow never returns; the throw keyword here only lets the method end without a
      // return value. Callers receive the original throwable even though lookup declares no
      // checked exceptions.
      throw sneakyThrow(thrown);
    }
  }

  /** Rethrows any throwable without declaring it. */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The generic cast is erased at runtime, so no ClassCastException occurs and the throwable is
    // rethrown unchanged.
    throw (T) thrown;
  }
}
