package app.main;

import androidx.lifecycle.ViewModel;
import dagger.internal.LazyClassKeyMap;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.inject.Provider;

/**
 * The view-model map as the component fills it (Guava's ImmutableMap.Builder in the generated
 * form): the view models' class names to their providers, looked up by class as Hilt's
 * LazyClassKey maps are.
 */
final class ViewModelMap {
  final Map<String, Provider<ViewModel>> providers;

  ViewModelMap(int expectedSize) {
    providers = new LinkedHashMap<>(expectedSize);
  }

  /** Adds the view model of {@code className}, built by {@code provider}. */
  @SuppressWarnings("unchecked")
  void a(String className, Provider<?> provider) {
    providers.put(className, (Provider<ViewModel>) provider);
  }

  Map<Class<?>, Provider<ViewModel>> build() {
    return LazyClassKeyMap.of(providers);
  }
}
