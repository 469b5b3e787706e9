/*
 * A kotlinx Decoder that also exposes its JsonTree and can decode a whole JsonElement.
 */
package app.serialization;

import app.codec.JsonDecoding;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.json.JsonElement;

public interface TreeDecoder extends Decoder, JsonDecoding {
    JsonTree getTree();

    JsonElement decodeJsonElement();
}
