package app.serialization;

import app.codec.JsonEncoding;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.json.JsonElement;

/** An [Encoder] that can also write a [JsonElement] directly. */
public interface TreeEncoder extends Encoder, JsonEncoding {
    /** Returns the underlying [JsonTree] used by this encoder. */
    JsonTree getTree();

    /** Encodes the provided [element]. */
    void encodeJsonElement(
            JsonElement element
    );
}
