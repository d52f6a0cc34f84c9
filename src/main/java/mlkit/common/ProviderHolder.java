/*
 * Wraps a component provider; the factory fills it with the TaskExecutor provider.
 */
package mlkit.common;

import com.google.firebase.inject.Provider;

/**
 * Provider wrapper.
 */
public final class ProviderHolder {

  public final Provider provider;

  public ProviderHolder(Provider provider) {
    this.provider = provider;
  }

}
