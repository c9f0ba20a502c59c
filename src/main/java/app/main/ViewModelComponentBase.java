package app.main;

import androidx.lifecycle.ViewModel;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;
import java.util.Collections;
import java.util.Map;
import javax.inject.Provider;

/**
 * What Hilt's view-model factory reads from a view-model component: the map from view-model class
 * to the provider that builds it. {@link ViewModelComponent} fills the map.
 */
public abstract class ViewModelComponentBase
    implements dagger.hilt.android.components.ViewModelComponent,
        HiltViewModelFactory.ViewModelFactoriesEntryPoint,
        GeneratedComponent {

  @Override
  public abstract Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap();

  /** No view model here is built with assisted injection. */
  @Override
  public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
    return Collections.emptyMap();
  }
}
