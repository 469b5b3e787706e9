/*
 * Marker interfaces that add nothing to the kotlinx composite decoder and encoder.
 */
package app.codec

import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder

interface JsonDecoding : CompositeDecoder

interface JsonEncoding : CompositeEncoder
