/*
 * Handles media for server components: picking and uploading a file, pinch-zoom state for an
 * image, and scanning barcodes from the camera. The picker button launches the system content
 * picker, and the returned uri goes to uploadMedia on the IO dispatcher, which posts the bytes and
 * returns the URL from the JSON reply. That URL then goes to onMediaPicked, and an uploading flag
 * disables the button and swaps its glyph for a spinner until the upload ends. The scanner binds a
 * CameraX preview and an analysis stream to the lifecycle owner, passes frames to ML Kit, and
 * sends the first read value through onTextChange before removing itself.
 */
package app.render

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.scene.HttpClients
import com.google.android.gms.tasks.OnCompleteListener
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.rl.syp.data.model.Component
import com.rl.syp.presentation.MideNexViewModel
import java.io.IOException
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import settings.AppPrefs

/** The MediaPicker: an icon button that opens the system picker, uploads the picked file and sends its URL. */
@Composable
fun MediaPickerButton(component: Component.MediaPicker, viewModel: MideNexViewModel, glyph: String) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The upload is not keyed to the component, so it survives recomposition but resets if the
    // button leaves composition.
    var uploading by remember { mutableStateOf(false) }
    // A null uri, as when the user backs out of the picker, does nothing.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            uploading = true
            // The coroutine is tied to this composition, so the upload is cancelled if the button
            // leaves the screen.
            scope.launch {
                // Read, HTTP and JSON errors are only logged, and the user sees the glyph return
                // with no URL sent.
                runCatching { uploadMedia(context, uri, component.uploadPrefix) }
                    .onSuccess { viewModel.onMediaPicked(component.id, it) }
                    .onFailure { Log.w("MediaPicker", "upload failed", it) }
                // This runs after either outcome, because runCatching has absorbed any failure.
                uploading = false
            }
        }
    }
    val color = parseColor(component.iconColor) ?: MaterialTheme.colorScheme.onPrimary
    // The box defaults to 36 by 36 dp with an 8 dp corner radius.
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .size((component.width ?: 36).dp, (component.height ?: 36).dp)
            .clip(RoundedCornerShape((component.borderRadius ?: 8).dp))
            .background(parseColor(component.backgroundColor) ?: MaterialTheme.colorScheme.primary)
            .clickable(enabled = !uploading) { launcher.launch("image/*") }
    ) {
        // One size serves both states: dp for the spinner and sp for the glyph text.
        val iconSize = component.iconSize ?: 22
        if (uploading) CircularProgressIndicator(modifier = Modifier.size(iconSize.dp), color = color, strokeWidth = 2.dp)
        else Text(glyph, color = color, fontSize = iconSize.sp)
    }
}

/** Uploads the file at [uri] under [prefix] to the screen server; gives the URL it is served back at. */
suspend fun uploadMedia(context: Context, uri: Uri, prefix: String): String = withContext(Dispatchers.IO) {
    val resolver = context.contentResolver
    // The whole file is read into memory. A null stream from the resolver becomes an IOException,
    // which the caller's runCatching catches.
    val bytes = resolver.openInputStream(uri)?.use { it.readBytes() } ?: throw IOException("cannot read $uri")
    // A random UUID keeps names unique. For example, a uri ending in photo.png gives
    // "<uuid>-photo.png", and a uri with no path segment gives "<uuid>-media".
    val name = UUID.randomUUID().toString() + "-" + (uri.lastPathSegment?.substringAfterLast('/') ?: "media")
    // No separator is added, so the base URL must end with a slash for the path to join correctly.
    val request = Request.Builder()
        .url(AppPrefs(context).baseUrl() + "uploads/$prefix/$name")
        .post(bytes.toRequestBody())
        .build()
    // execute blocks, which is acceptable on the IO dispatcher, and use closes the response on
    // every path.
    HttpClients.get(context).newCall(request).execute().use { response ->
        if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
        // The reply must be a JSON object with a string "url". Otherwise JSONException propagates
        // as a failure.
        JSONObject(response.body.string()).getString("url")
    }
}

/** Pinch zooms between 1 and [maxScale]; a drag pans, never past the zoomed image's edges. */
internal class OffsetDragUpdater(
    private val maxScale: Float,
    private val zoomState: MutableState<Float>,
    private val offsetState: MutableState<Offset>,
    private val size: IntSize
) : (Offset, Offset, Float, Float) -> Unit {
    /**
     * The centroid and rotation are ignored, and only zoom and pan change the state.
     */
    override fun invoke(centroid: Offset, pan: Offset, zoom: Float, rotation: Float) {
        // Example: a zoom of 2 pinched by 1.5 gives 3, which is then capped to maxScale. A pinch
        // down to 0.8 is raised to 1.
        val scale = (zoomState.value * zoom).coerceIn(1f, maxScale)
        zoomState.value = scale
        // The bound is half the extra width the zoom adds. For example, a width of 400 at scale 2
        // gives maxX = 200, so x stays within -200..200.
        val maxX = size.width * (scale - 1) / 2
        val maxY = size.height * (scale - 1) / 2
        val next = offsetState.value + pan
        // At scale 1 both bounds are 0, so zooming fully out snaps the offset back to the centre.
        offsetState.value = Offset(next.x.coerceIn(-maxX, maxX), next.y.coerceIn(-maxY, maxY))
    }
}

/**
 * The BarcodeScanner: the back camera's preview, its frames read by ML Kit's scanner; the first value read
 * goes to the server as the component's text change, and the scanner closes.
 */
@Composable
fun BarcodeScannerView(component: Component.BarcodeScanner, viewModel: MideNexViewModel) {
    // Once a value is read the flag turns true, the early return drops the DisposableEffect from
    // composition, and onDispose releases the camera. The flag resets only for a new component id.
    var closed by remember(component.id) { mutableStateOf(false) }
    if (closed) return
    val context = LocalContext.current
    val owner = LocalLifecycleOwner.current
    // A single PreviewView is kept across recompositions, and its surface provider is bound to the
    // preview below.
    val previewView = remember { PreviewView(context) }
    // Setup runs again only if the lifecycle owner changes. A scanMode of "qr" reads only QR
    // codes, and any other mode reads every format.
    DisposableEffect(owner) {
        val format = if (component.scanMode == "qr") Barcode.FORMAT_QR_CODE else Barcode.FORMAT_ALL_FORMATS
        val scanner = BarcodeScanning.getClient(BarcodeScannerOptions.Builder().setBarcodeFormats(format).build())
        // Frames are analysed one at a time on a private thread, which onDispose shuts down.
        val executor = Executors.newSingleThreadExecutor()
        val analysis = ImageAnalysis.Builder().build()
        analysis.setAnalyzer(executor) { image ->
            @Suppress("UNCHECKED_CAST")
            scanner.process(InputImage.fromBitmap(image.toBitmap(), image.imageInfo.rotationDegrees))
                .addOnSuccessListener { codes ->
                    val value = codes.firstNotNullOfOrNull { it.rawValue }
                    // Results arrive on the main thread, and the closed check keeps a second
                    // frame's success from sending a second value before the recomposition.
                    if (value != null && !closed) {
                        closed = true
                        // The value is sent under stateKey, not under the component id.
                        viewModel.onTextChange(component.stateKey, value)
                    }
                }
                .addOnCompleteListener(CloseOnCompleteListener(image) as OnCompleteListener<List<Barcode>>)
        }
        val preview = Preview.Builder().build().also { it.setSurfaceProvider(previewView.surfaceProvider) }
        // The provider arrives as a future. Binding waits for it on the main executor, and the
        // camera stops and starts with the owner's lifecycle.
        val provider = ProcessCameraProvider.getInstance(context)
        provider.addListener({
            provider.get().bindToLifecycle(owner, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis)
        }, ContextCompat.getMainExecutor(context))
        onDispose {
            // get() is called only when the future is done, so disposal never waits. unbindAll
            // unbinds every use case held by the process's camera provider.
            if (provider.isDone) provider.get().unbindAll()
            analysis.clearAnalyzer()
            scanner.close()
            executor.shutdown()
        }
    }
    // The view defaults to 240 dp high, with black showing until the preview draws.
    AndroidView(
        factory = { previewView },
        modifier = Modifier.fillMaxWidth().height((component.height ?: 240).dp).background(Color.Black)
    )
}
