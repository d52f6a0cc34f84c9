package com.google.mlkit.vision.barcode.common

/** Stand-in for ML Kit's barcode result (see com.google.mlkit.vision.barcode.BarcodeScanning). */
class Barcode(val rawValue: String?, val format: Int) {
    companion object {
        const val FORMAT_ALL_FORMATS = 0
        const val FORMAT_QR_CODE = 256
    }
}
