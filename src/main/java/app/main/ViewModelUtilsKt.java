package app.main;

import v1.d0_2;

public final class ViewModelUtilsKt {

  public static void appendWithFlag(v1.q_2 builder, d0_2 value) {
    builder.n(value, 1);
  }

  public static String concat(String prefix, int value, String suffix) {
    // Example: ("id-", 7, ".png") gives "id-7.png".
    return prefix + value + suffix;
  }

  public static String appendAll(
      StringBuilder builder, String first, String second, String third, String fourth) {
    // The builder is not cleared first, so earlier content stays in front of the four strings, and
    // the appended text remains in it afterwards.
    builder.append(first);
    builder.append(second);
    builder.append(third);
    builder.append(fourth);
    return builder.toString();
  }

  /** Wraps the app component's switching provider with the given id. */
  public static ui.a_2 createKeyedSupplier(AppComponent component, int id) {
    return ii.a_2.a(new AppComponent.SwitchingProvider<>(component, id));
  }

  /** Throws a NullPointerException built from {@code message} when {@code value} is zero. */
  public static void checkNotZero(int value, String message) {
    if (value == 0) {
      NullPointerException nullPointerException = new NullPointerException(ij.k_2.g(message));
      ij.k_2.h(ij.k_2.class.getName(), nullPointerException);
      throw nullPointerException;
    }
  }

  public static String stateName(int state) {
    // Any state other than 1 or 2, including 0 and negatives, yields the text "null", never a null
    // reference.
    if (state == 1) {
      return "BoundReached";
    }
    if (state == 2) {
      return "Finished";
    }
    return "null";
  }
}
