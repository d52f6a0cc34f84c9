package mlkit.common;

import com.google.android.gms.common.annotation.KeepForSdk;

/**
 * Marker interface kept for the SDK.
 */
@KeepForSdk
public interface SdkMarker {
}
