/*
 * Annotation recorded in class files but not kept for runtime reflection.
 */
package mlkit.common;

import com.google.android.gms.common.annotation.KeepForSdk;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
@KeepForSdk
public @interface SdkKeep {
}
