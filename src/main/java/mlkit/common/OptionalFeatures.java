/*
 * Supplies a feature array to the optional module API. Both modes return the array passed to the
 * constructor as it is, without copying it.
 */
package mlkit.common;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.OptionalModuleApi;

public final class OptionalFeatures implements OptionalModuleApi {

  public final int mode;
  public final Feature[] features;

  public OptionalFeatures(Feature[] features, int mode) {
    this.mode = mode;
    this.features = features;
  }

  public final Feature[] getOptionalFeatures() {
    switch (mode) {
      case 0:
        Feature[] features = this.features;
        Feature[] moduleFeatures = OptionalModuleUtils.FEATURES;
        return features;
      default:
        features = this.features;
        moduleFeatures = OptionalModuleUtils.FEATURES;
        return features;
    }
  }
}
