/*
 * Small static helpers: a canvas clip delegate, string joining, a memoizing provider factory, a
 * zero check that throws, and a state-to-name mapping.
 */
package app.main;

import androidx.compose.ui.graphics.Path;

public final class ViewModelUtilsKt {

  public static void appendWithFlag(androidx.compose.ui.graphics.Canvas builder, Path value) {
    CanvasClip.clipIntersect(builder, value);
  }

  public static String concat(String prefix, int value, String suffix) {
    return prefix + value + suffix;
  }

  public static String appendAll(
      StringBuilder builder, String first, String second, String third, String fourth) {
    // The builder is modified, and any text it already held is kept. For example, "a" plus "b",
    // "c", "d", "e" returns "abcde".
    builder.append(first);
    builder.append(second);
    builder.append(third);
    builder.append(fourth);
    return builder.toString();
  }

  /** Wraps the app component's switching provider with the given id. */
  public static dagger.internal.Provider createKeyedSupplier(AppComponent component, int id) {
    // DoubleCheck builds the value once, on the first get, and returns that same instance
    // afterwards.
    return dagger.internal.DoubleCheck.provider(new AppComponent.SwitchingProvider<>(component, id));
  }

  /** Throws a NullPointerException built from {@code message} when {@code value} is zero. */
  public static void checkNotZero(int value, String message) {
    if (value == 0) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, message);
    }
  }

  public static String stateName(int state) {
    if (state == 1) {
      return "BoundReached";
    }
    if (state == 2) {
      return "Finished";
    }
    // Any state other than 1 or 2, including 0, returns the text "null", not a null reference.
    return "null";
  }
}
