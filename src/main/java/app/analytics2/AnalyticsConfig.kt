/*
 * Reads and writes the tracker config by hand as a JSON object with three string fields, through
 * the companion serializer. Both directions cast to the kotlinx JSON decoder or encoder. With any
 * other format those casts throw ClassCastException.
 */
package app.analytics2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/** The EVENT_TRACKING_DATA asset: which tracker class to load and what its init gets. */
data class AnalyticsConfig(val className: String, val initArg: String? = null, val initOption: String? = null) {
    companion object : KSerializer<AnalyticsConfig> {
        /**
         * The descriptor declares no elements, since all encoding goes through whole JSON elements
         * instead.
         */
        override val descriptor = buildClassSerialDescriptor("app.analytics2.AnalyticsConfig")

        /**
         * Returns the companion itself, which serves as the serializer.
         */
        fun serializer(): KSerializer<AnalyticsConfig> = this

        override fun deserialize(decoder: Decoder): AnalyticsConfig {
            val json = (decoder as JsonDecoder).decodeJsonElement().jsonObject
            // Reads a field as the content of its JSON primitive. A missing key gives null.
            fun field(name: String) = json[name]?.jsonPrimitive?.content
            // A missing className becomes an empty string instead of failing the decode.
            return AnalyticsConfig(field("className").orEmpty(), field("initArg"), field("initOption"))
        }

        override fun serialize(encoder: Encoder, value: AnalyticsConfig) =
            (encoder as JsonEncoder).encodeJsonElement(buildJsonObject {
                put("className", value.className)
                // put with a null String writes an explicit JSON null for the field.
                put("initArg", value.initArg)
                put("initOption", value.initOption)
            })
    }
}
