/*
 * Supplies Hilt's view-model factory with the view-model classes it can build and with a builder
 * for the component that builds them. Both the key lookup and every builder carry the shared
 * AppComponent together with this instance. As a result, each view model is built against the same
 * app-wide singletons.
 */
package app.main;

import androidx.lifecycle.SavedStateHandle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.Preconditions;
import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

/**
 * Activity component: what Hilt's view-model factories ask an activity for (the keys of the view
 * models it can build and the builder of their component).
 */
public final class ActivityRetainedComponent
    implements DefaultViewModelFactories.ActivityEntryPoint,
        HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
        GeneratedComponent {
  public final AppComponent appComponent;

  public ActivityRetainedComponent(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    // Hands the key lookup and a new builder to Hilt's internal factory.
    return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
        getViewModelKeys(), new ViewModelCBuilder(appComponent, this));
  }

  /** The view models that ViewModelComponent builds (looked up by class, as its map is). */
  @Override
  public Map<Class<?>, Boolean> getViewModelKeys() {
    // A throwaway component with an empty SavedStateHandle is built only to read its map. Here
    // only containsKey is ever called on that map.
    final Map<Class<?>, ?> viewModels =
        new ViewModelComponent(appComponent, this, new SavedStateHandle()).getHiltViewModelMap();
    // Only lookups by class work: get answers TRUE or null. Anything that goes through entrySet
    // throws, including iteration, size() and isEmpty().
    return new AbstractMap<Class<?>, Boolean>() {
      @Override
      public boolean containsKey(Object key) {
        return viewModels.containsKey(key);
      }

      @Override
      public Boolean get(Object key) {
        return viewModels.containsKey(key) ? Boolean.TRUE : null;
      }

      @Override
      public Set<Entry<Class<?>, Boolean>> entrySet() {
        throw new UnsupportedOperationException("The view models are looked up by class only");
      }
    };
  }

  @Override
  public ViewModelComponentBuilder getViewModelComponentBuilder() {
    // Each call returns a new builder, so a handle set on one builder is never seen by another.
    return new ViewModelCBuilder(appComponent, this);
  }

  private static final class ViewModelCBuilder implements ViewModelComponentBuilder {
    private final AppComponent appComponent;

    private final ActivityRetainedComponent activityRetainedComponent;

    private SavedStateHandle savedStateHandle;

    private ViewModelCBuilder(
        AppComponent appComponent, ActivityRetainedComponent activityRetainedComponent) {
      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      // The lifecycle is only null-checked; the built component does not receive it.
      Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public dagger.hilt.android.components.ViewModelComponent build() {
      // build throws IllegalStateException unless savedStateHandle was called first.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      return new ViewModelComponent(appComponent, activityRetainedComponent, savedStateHandle);
    }
  }
}
