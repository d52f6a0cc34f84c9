/*
 * Groups small adapters and stateless static helpers. The instance overrides cast or wrap their
 * argument and delegate, and get builds a fresh scheduling configuration on each call. The
 * companion parses paths and checks the extension of their last segment, erases a type parameter
 * to a projection, maps a camera use case to a feature-group constant, and splits a function-kind
 * name into a kind and a numeric arity. No state is shared, so the calls can come in any order.
 */
package app.camera.util

import android.graphics.Rect

import androidx.camera.core.featuregroup.impl.d_2
import androidx.camera.core.impl.utils.e_2
import androidx.emoji2.text.f0_2
import androidx.emoji2.text.g0_2
import androidx.emoji2.text.m_2

import app.camera.CameraUseCase
import app.camera.CaptureUseCase
import app.camera.PreviewUseCase

import builtins.BuiltinTypes

import callbacks.Callback

import com.google.android.gms.internal.play_billing.zzkh

import descriptors.TypeParameterInfo

import functions.FunctionKind
import functions.KindWithArity

import hooks.Hook

import inject.InstanceFactory

import java.io.File
import java.util.Collections
import java.util.HashMap
import java.util.HashSet

import layout.BoundsSource

import mapping.Mapper

import names.QualifiedName

import pathing.PathRoots
import pathing.PathSyntax

import retrofit2.w_2

import scheduling.ScheduleConfig
import scheduling.ScheduleEntry
import scheduling.ScheduleFlag

import storage.ByteSeq
import storage.StoragePath
import storage.WriteBuffer

import support.EnumOrdinals

import time.DeviceClock

import transport.DeliveryPriority
import transport.TransportHook

import typing.TypeAttributes

import types.Projection
import types.ProjectionImpl
import types.Projections
import types.TypeRef

import views.BoundsOwner

class CompatUtils : Callback,
    androidx.appcompat.app.g_2, androidx.camera.core.processing.i_2, m_2, BoundsSource, InstanceFactory,
    TransportHook, Mapper, Hook, androidx.camera.core.imagecapture.j_2 {
    override fun a(config: f0_2): g0_2 {
        return g0_2(config)
    }

    override fun apply(input: Any): Any {
        // Any input that is not a zzkh fails here with ClassCastException.
        return (input as zzkh).zzQ()
    }

    /**
     * The target fills the rect in place, and it must be a BoundsOwner.
     */
    override fun b(target: Any, rect: Rect) {
        (target as BoundsOwner).fillBounds(rect)
    }

    /**
     * Each call makes a new clock and a new map, so returned configs share neither.
     */
    override fun get(): Any {
        val clock = DeviceClock()
        val priorityMap = HashMap<DeliveryPriority, ScheduleEntry>()
        val noFlags = Collections.EMPTY_SET
        if (noFlags == null) {
            throw NullPointerException("Null flags")
        }
        priorityMap[DeliveryPriority.DEFAULT] = ScheduleEntry(30000L, 86400000L, noFlags)
        if (noFlags == null) {
            throw NullPointerException("Null flags")
        }
        priorityMap[DeliveryPriority.HIGHEST] = ScheduleEntry(1000L, 86400000L, noFlags)
        if (noFlags == null) {
            throw NullPointerException("Null flags")
        }
        val idleFlags = Collections.unmodifiableSet(
            HashSet(
                listOf(*arrayOf(ScheduleFlag.DEVICE_IDLE))
            )
        )
        if (idleFlags == null) {
            throw NullPointerException("Null flags")
        }
        // Only VERY_LOW carries the DEVICE_IDLE flag; the other two entries use the empty flag
        // set.
        priorityMap[DeliveryPriority.VERY_LOW] = ScheduleEntry(86400000L, 86400000L, idleFlags)
        // Every DeliveryPriority constant needs an entry above; adding a constant without one
        // makes this throw IllegalStateException.
        if (priorityMap.keys.size < DeliveryPriority.values().size) {
            throw IllegalStateException("Not all priorities have been configured")
        }
        HashMap<Any, Any>()
        return ScheduleConfig(clock, priorityMap)
    }

    companion object {
        @JvmStatic
        fun isNonClassPath(path: StoragePath): Boolean {
            val head: StoragePath = PathRoots.ROOT
            // Reduce the path to its last segment before checking the extension
            var name = path.bytes
            // Takes the index of the last SLASH, and with none tries the last BACKSLASH, so both
            // separator styles are handled.
            var index = name.lastIndexOf(PathSyntax.SLASH)
            if (index == -1) {
                index = path.bytes.lastIndexOf(PathSyntax.BACKSLASH)
            }
            // A path that is only a two-byte drive has no file name, so the name becomes empty and
            // the method returns true.
            if (index != -1) {
                name = name.substring(index + 1)
            } else if (path.driveLetter() != null && name.size() == 2) {
                name = ByteSeq.EMPTY
            }
            // Case is ignored, so a last segment Foo.CLASS also returns false.
            return !name.utf8().endsWith(".class", ignoreCase = true)
        }


        @JvmStatic
        fun eraseTypeParameter(
            typeContext: TypeParameterInfo,
            typeAttr: TypeAttributes,
            typeParameterUpperBoundEraser: w_2,
            erasedUpperBound: TypeRef
        ): Projection {
            // Non-raw attributes are rewritten with flexibility 1 before the switch, while raw
            // ones keep their own value.
            val attr = if (typeAttr.isRaw) {
                typeAttr
            } else {
                typeAttr.withFlexibility(1)
            }
            return when (EnumOrdinals.ordinal(attr.flexibility)) {
                0, 1 -> {
                    // Variance codes 1 and 3 take the branch that may keep the bound; code 2
                    // projects onto the nullable Any of the builtins.
                    val canHaveSubtypes = when (typeContext.varianceCode()) {
                        1 -> true
                        2 -> false
                        3 -> true
                        else -> throw NullPointerException()
                    }

                    if (canHaveSubtypes) {
                        // A bound whose constructor has type parameters is kept as
                        // ProjectionImpl(3, bound); without parameters the star projection is
                        // built instead.
                        if (erasedUpperBound.constructor.parameters.isNotEmpty()) {
                            ProjectionImpl(3, erasedUpperBound)
                        } else {
                            Projections.makeStarProjection(typeContext, attr)
                        }
                    } else {
                        val starArg = BuiltinTypes.of(typeContext).nullableAny()
                        ProjectionImpl(
                            1,
                            starArg
                        )
                    }
                }

                // Ordinal 2 projects the erased upper bound directly, whatever the variance.
                2 -> ProjectionImpl(
                    1,
                    erasedUpperBound
                )

                else -> throw e_2(0)
            }

        }

        @JvmStatic
        fun parsePath(s: String): StoragePath {
            val slash = PathSyntax.SLASH
            val buffer = WriteBuffer()
            buffer.writeUtf8(s)
            // The whole string is written as UTF-8 into a buffer that toPath then reads.
            return PathSyntax.toPath(
                buffer,
                false
            )
        }

        @JvmStatic
        fun fromFile(file: File): StoragePath {
            val separator = StoragePath.SEPARATOR
            // Goes through File.toString, so the result keeps the file's path as given, relative
            // or absolute.
            return parsePath(file.toString())
        }

        @JvmStatic
        fun toFeatureGroup(useCase: CameraUseCase): d_2 {
            // Checks run in order and the first match wins; anything unmatched maps to UNDEFINED.
            return when {
                useCase is PreviewUseCase -> d_2.PREVIEW
                useCase is CaptureUseCase -> d_2.IMAGE_CAPTURE
                androidx.camera.core.internal.g_2.C(useCase) -> d_2.VIDEO_CAPTURE
                useCase is androidx.camera.core.streamsharing.g_2 -> d_2.STREAM_SHARING
                else -> d_2.UNDEFINED
            }
        }

        @JvmStatic
        fun parseEnumWithSuffix(
            string: String,
            packageFqName: QualifiedName
        ): KindWithArity? {
            val enums = FunctionKind.values()
            var enumMapping: FunctionKind? = null
            // Declaration order of FunctionKind decides: the first kind with the same package
            // whose prefix starts the string is taken.
            for (enumEntity in enums) {
                if (enumEntity.packageFqName == packageFqName && string.startsWith(
                        enumEntity.classNamePrefix
                    )
                ) {
                    enumMapping = enumEntity
                    break
                }
            }

            if (enumMapping != null) {
                val suffixStartIndex = enumMapping.classNamePrefix.length
                val suffixString = string.substring(suffixStartIndex)
                // A bare prefix with no digits yields null rather than arity 0.
                if (suffixString.isEmpty()) return null

                var arity = 0
                for (c in suffixString) {
                    val digit = c - '0'
                    // Char minus '0' gives an Int, so any non-digit falls outside 0..9 and returns
                    // null.
                    if (digit !in 0..9) return null

                    // Digits fold from left to right: for a prefix Fn and the string Fn12, arity
                    // goes 0, then 1, then 12.
                    arity = arity * 10 + digit
                }

                return KindWithArity(
                    enumMapping,
                    arity
                )
            }
            // No kind matched both the package and the prefix.
            return null
        }
    }
}
