package com.google.mlkit.vision.common

import android.graphics.Bitmap

/** Stand-in for ML Kit's input image (see com.google.mlkit.vision.barcode.BarcodeScanning): a picture and its rotation. */
class InputImage private constructor(val bitmap: Bitmap, val rotationDegrees: Int) {
    /**
     * Any rotation is taken here, whereas ML Kit accepts only 0, 90, 180 or 270.
     */
    companion object {
        @JvmStatic
        fun fromBitmap(bitmap: Bitmap, rotationDegrees: Int) = InputImage(bitmap, rotationDegrees)
    }
}
