/*
 * Decodes the packet's "detail" entry on demand and memoizes the result in decodedCache. When
 * encodedDetails is null it reads the typed map inherited as typedData; otherwise it reads the
 * flat encodedDetails map. Both paths rebind the one shared inputStream to the stored bytes, copy
 * the packet's encoding onto it and read tag 0 as required.
 */
package app.crash.report;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class BasePacket extends PacketData {

    /**
     * Null selects the typed path in getDetail; UniPacket.decode fills it for version 3 packets,
     * which switches both reading and writing to the flat path.
     */
    public HashMap<String, byte[]> encodedDetails = null;
    public final HashMap<String, Object> decodedCache = new HashMap<>();
    /**
     * Reused by every getDetail call on this packet; only its buffer and encoding are swapped per
     * call, so overlapping calls would share one buffer.
     */
    public final JceInputStream inputStream;

    public BasePacket() {
        this.inputStream = new JceInputStream();
    }

    public final Object getDetail(TypeTemplate template) {
        if (encodedDetails == null) {
            if (!this.typedData.containsKey("detail")) {
                return null;
            }
            if (this.decodedCache.containsKey("detail")) {
                return this.decodedCache.get("detail");
            }
            HashMap typedMap = this.typedData.get("detail");
            // Stays empty when the typed map has no entries, so the read then runs on zero bytes.
            byte[] detailBytes = new byte[0];
            // only the first entry carries the encoded value
            for (Object o : typedMap.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                detailBytes = (byte[]) entry.getValue();
                break;
            }
            try {
                JceInputStream stream = this.inputStream;
                ByteBuffer byteBuffer = stream.buffer;
                if (byteBuffer != null) {
                    byteBuffer.clear();
                }
                stream.buffer = ByteBuffer.wrap(detailBytes);
                stream.encoding = encoding;
                Serializable detail = stream.read(template, 0, true);
                // Unlike the flat path, a null result is cached here as well, so later calls
                // return null without decoding again.
                this.decodedCache.put("detail", detail);
                return detail;
            } catch (Exception e) {
                throw new PacketWrapException(e);
            }
        } else if (!this.encodedDetails.containsKey("detail")) {
            return null;
        } else {
            if (this.decodedCache.containsKey("detail")) {
                return this.decodedCache.get("detail");
            }
            byte[] detailBytes = this.encodedDetails.get("detail");
            try {
                JceInputStream stream = this.inputStream;
                ByteBuffer byteBuffer = stream.buffer;
                if (byteBuffer != null) {
                    byteBuffer.clear();
                }
                stream.buffer = ByteBuffer.wrap(detailBytes);
                stream.encoding = encoding;
                Serializable detail = stream.read(template, 0, true);
                // Only non-null results are cached, so a null decode is attempted again on the
                // next call.
                if (detail != null) {
                    this.decodedCache.put("detail", detail);
                }
                return detail;
            } catch (Exception e1) {
                throw new PacketWrapException(e1);
            }
        }
    }
}
