package com.google.mlkit.vision.barcode

import android.graphics.Matrix
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import java.util.concurrent.Executors

/**
 * Stand-in for ML Kit's barcode scanner: ML Kit's barcode-scanning is served, but its native reader
 * (an Android-only libbarhopper) does not load on this machine, Arm or x86. The members the program
 * calls; the codes are read with ZXing, off the main thread, and the task's listeners run on the main
 * thread as ML Kit's do.
 */
object BarcodeScanning {
    @JvmStatic
    fun getClient(options: BarcodeScannerOptions): BarcodeScanner = BarcodeScanner(options)
}

class BarcodeScannerOptions private constructor(val format: Int) {
    class Builder {
        private var format = Barcode.FORMAT_ALL_FORMATS

        fun setBarcodeFormats(format: Int) = apply { this.format = format }

        fun build() = BarcodeScannerOptions(format)
    }
}

class BarcodeScanner internal constructor(private val options: BarcodeScannerOptions) : AutoCloseable {
    private val worker = Executors.newSingleThreadExecutor()

    fun process(image: InputImage): Task<List<Barcode>> = Tasks.call(worker) {
        var picture = image.bitmap
        if (image.rotationDegrees != 0) {
            val turn = Matrix().apply { setRotate(image.rotationDegrees.toFloat()) }
            picture = android.graphics.Bitmap.createBitmap(picture, 0, 0, picture.width, picture.height, turn, true)
        }
        val pixels = IntArray(picture.width * picture.height)
        picture.getPixels(pixels, 0, picture.width, 0, 0, picture.width, picture.height)
        val hints = mutableMapOf<DecodeHintType, Any>(DecodeHintType.TRY_HARDER to true)
        if (options.format == Barcode.FORMAT_QR_CODE) hints[DecodeHintType.POSSIBLE_FORMATS] = listOf(com.google.zxing.BarcodeFormat.QR_CODE)
        try {
            // This gives at most one code, where ML Kit returns every code in the picture.
            val result = MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(picture.width, picture.height, pixels))), hints)
            // Codes other than QR get FORMAT_ALL_FORMATS here, whereas ML Kit reports each code's
            // own format.
            val format = if (result.barcodeFormat == com.google.zxing.BarcodeFormat.QR_CODE) Barcode.FORMAT_QR_CODE else Barcode.FORMAT_ALL_FORMATS
            listOf(Barcode(result.text, format))
        } catch (e: NotFoundException) {
            emptyList()
        }
    }

    override fun close() {
        worker.shutdown()
    }
}
