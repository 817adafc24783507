/*
 * Adds writing to the detail-decoding packet: putDetail encodes one value under "detail", encode
 * serializes header and body behind a 4-byte length, and decode parses such bytes back. Version 2,
 * set by the constructor, uses typedData, where a value is keyed by a type name computed from it
 * such as map<string,int32>; version 3 uses the flat encodedDetails map. putDetail picks the path
 * by whether encodedDetails is null, encode by header version, and decode fills the map that
 * matches the incoming version.
 */
package app.crash.report;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class UniPacket extends BasePacket {

    /**
     * Holds version, servant and function names and the body; encode fills body before writing the
     * header, and decode reads it back.
     */
    public final RequestHeader header = new RequestHeader();

    /**
     * Built lazily and shared by all packets; each map gives readMap in decode one placeholder
     * entry of the expected key and value types.
     */
    public static volatile HashMap<String, byte[]> defaultEncodedDetails;
    public static volatile HashMap<String, HashMap<String, byte[]>> defaultEncodedMaps;

    public final void putDetail(Object emt) {
        JceOutputStream jceOutputStream;
        StringBuffer stringBuffer;
        Object detailObj = emt;
        if (encodedDetails == null) {
            if (detailObj instanceof Set) {
                throw new IllegalArgumentException("can not support Set");
            } else {
                jceOutputStream = new JceOutputStream();
                jceOutputStream.encoding = encoding;
                jceOutputStream.write(0, detailObj);
                // Written at tag 0, the same tag getDetail reads.
                byte[] encodedDetail = CodecUtil.toByteArray(jceOutputStream.buffer);
                HashMap<String, byte[]> dm = new HashMap<>(1);

                // collect the element type names by walking into the first element of each container
                boolean isORList = false;
                ArrayList<String> type = new ArrayList<String>(1);

                // Each pass records the current container type and descends into its first
                // element, or into the value of the first key for a map, until a non-container or
                // an empty container ends the walk; a non-empty byte[] records a list and then the
                // Byte at index 0.
                while (!isORList) {
                    Class clazz = detailObj.getClass();
                    if (clazz.isArray()) {
                        if (detailObj.getClass().getComponentType().toString().equals("byte")) {
                            if (Array.getLength(detailObj) > 0) {
                                type.add("java.util.List");
                                detailObj = Array.get(detailObj, 0);
                            } else {
                                type.add("Array");
                                type.add("?");
                                isORList = true;
                                break;
                            }
                        } else {
                            throw new IllegalArgumentException("only byte[] is supported");
                        }
                    } else if (detailObj instanceof Array) {
                        throw new IllegalArgumentException("can not support Array, please use List");
                    } else if (detailObj instanceof List) {
                        type.add("java.util.List");
                        List l = (List) detailObj;
                        if (l.size() > 0) {
                            detailObj = l.get(0);
                        } else {
                            type.add("?");
                            isORList = true;
                            break;
                        }
                    } else if (detailObj instanceof Map) {
                        type.add("java.util.Map");
                        Map m = (Map) detailObj;
                        if (m.size() > 0) {
                            // Only the first key in iteration order is inspected, so key and value
                            // types come from that one entry.
                            Object key = m.keySet().iterator().next();
                            detailObj = m.get(key);
                            type.add(key.getClass().getName());
                        } else {
                            type.add("?");
                            isORList = true;
                            break;
                        }
                    } else {
                        type.add(detailObj.getClass().getName());
                        isORList = true;
                        break;
                    }
                }

                // Boxed and primitive names map alike; byte becomes char and long becomes int64,
                // while unlisted names such as a user class are kept as they are.
                stringBuffer = new StringBuffer();
                for (int n = 0; n < type.size(); ++n) {
                    String k = type.get(n);
                    if (!k.equals("java.lang.Integer") && !k.equals("int")) {
                        if (!k.equals("java.lang.Boolean") && !k.equals("boolean")) {
                            if (!k.equals("java.lang.Byte") && !k.equals("byte")) {
                                if (!k.equals("java.lang.Double") && !k.equals("double")) {
                                    if (!k.equals("java.lang.Float") && !k.equals("float")) {
                                        if (!k.equals("java.lang.Long") && !k.equals("long")) {
                                            if (!k.equals("java.lang.Short") && !k.equals("short")) {
                                                if (k.equals("java.lang.Character")) {
                                                    throw new IllegalArgumentException(
                                                            "can not support java.lang.Character");
                                                }

                                                if (k.equals("java.lang.String")) {
                                                    k = "string";
                                                } else if (k.equals("java.util.List")) {
                                                    k = "list";
                                                } else if (k.equals("java.util.Map")) {
                                                    k = "map";
                                                }

                                            } else {
                                                k = "short";
                                            }
                                        } else {
                                            k = "int64";
                                        }
                                    } else {
                                        k = "float";
                                    }
                                } else {
                                    k = "double";
                                }
                            } else {
                                k = "char";
                            }
                        } else {
                            k = "bool";
                        }
                    } else {
                        k = "int32";
                    }
                    type.set(n, k);
                }

                // wrap the inner types in angle brackets, e.g. list<map<string,int32>>
                Collections.reverse(type);
                // Reversed, each container wraps the element below it and closes at the innermost
                // end: for {"a"=1} the list [map,string,int32] becomes [int32,string,map], the map
                // step gives [int32>,<string,,map], and reversing back joins to map<string,int32>.
                // A byte[] {1,2} yields list<char>, an empty List list<?>, an empty byte[]
                // Array<?>.
                for (int n = 0; n < type.size(); ++n) {
                    String k = type.get(n);
                    if (k.equals("list")) {
                        type.set(n - 1, "<" + type.get(n - 1));
                        type.set(0, type.get(0) + ">");
                    } else if (k.equals("map")) {
                        type.set(n - 1, "<" + type.get(n - 1) + ",");
                        type.set(0, type.get(0) + ">");
                    } else if (k.equals("Array")) {
                        type.set(n - 1, "<" + type.get(n - 1));
                        type.set(0, type.get(0) + ">");
                    }
                }

                Collections.reverse(type);
                for (String aType : type) {
                    String k = aType;
                    stringBuffer.append(k);
                }
                String detailType = stringBuffer.toString();

                // The new map holds only this type-name entry and replaces the previous "detail"
                // entry of typedData, and the "detail" entry of objectCache is dropped.
                dm.put(detailType, encodedDetail);
                objectCache.remove("detail");
                typedData.put("detail", dm);
            }
            return;
        } else {
            if (detailObj instanceof Set) {
                throw new IllegalArgumentException("can not support Set");
            }
            // In flat mode only the bytes are stored under "detail"; no type name is computed and
            // decodedCache is left unchanged.
            jceOutputStream = new JceOutputStream();
            jceOutputStream.encoding = encoding;
            jceOutputStream.write(0, detailObj);
            byte[] encodedDetail = CodecUtil.toByteArray(jceOutputStream.buffer);
            encodedDetails.put("detail", encodedDetail);
            return;
        }
    }

    public final void decode(byte[] buffer) {
        // Inputs under 4 bytes cannot hold the length head that encode writes.
        if (buffer.length < 4) {
            throw new IllegalArgumentException("decode package must include size head");
        }
        try {
            JceInputStream is = new JceInputStream(buffer, 0);
            is.encoding = encoding;
            // The header, with its version and body bytes, is read first; the version then decides
            // which map the body fills.
            header.readFrom(is);
            if (header.version == 3) {
                JceInputStream jceInputStream = new JceInputStream(header.body);
                jceInputStream.encoding = encoding;
                if (defaultEncodedDetails == null) {
                    // Filled before it is published (volatile), so another thread never reads it empty.
                    HashMap<String, byte[]> details = new HashMap<>();
                    details.put("", new byte[0]);
                    defaultEncodedDetails = details;
                }
                encodedDetails = jceInputStream.readMap(defaultEncodedDetails, 0, false);
                return;
            }

            JceInputStream jceInputStream = new JceInputStream(header.body);
            jceInputStream.encoding = encoding;
            if (defaultEncodedMaps == null) {
                HashMap<String, HashMap<String, byte[]>> maps = new HashMap<>();
                HashMap defaultMap = new HashMap();
                defaultMap.put("", new byte[0]);
                maps.put("", defaultMap);
                defaultEncodedMaps = maps;
            }
            // Other versions fill typedData and leave encodedDetails as it was.
            typedData = jceInputStream.readMap(defaultEncodedMaps, 0, false);
            new HashMap<>();
        } catch (Exception e) {
            // Any parse failure is rethrown as an unchecked RuntimeException wrapping the cause.
            throw new RuntimeException(e);
        }
    }

    public final byte[] encode() {
        // Version 2 requires non-empty servant and function names; other versions only replace
        // null names with empty strings.
        if (header.version == 2) {
            if (header.servantName.equals("")) {
                throw new IllegalArgumentException("servantName can not is null");
            } else if (header.funcName.equals("")) {
                throw new IllegalArgumentException("funcName can not is null");
            }
        } else {
            if (header.servantName == null) {
                header.servantName = "";
            }
            if (header.funcName == null) {
                header.funcName = "";
            }
        }

        JceOutputStream os0 = new JceOutputStream(0);
        os0.encoding = encoding;
        // The body must be stored in header.body before the header itself is serialized, because
        // writeTo writes it as part of the header.
        os0.writeMap((header.version == 2) ? (typedData) : encodedDetails, 0);
        header.body = CodecUtil.toByteArray(os0.buffer);

        JceOutputStream os = new JceOutputStream(0);
        os.encoding = encoding;
        header.writeTo(os);
        byte[] data = CodecUtil.toByteArray(os.buffer);

        // the packet starts with its total length, including the 4-byte head
        int length = 4 + data.length;
        ByteBuffer bb = ByteBuffer.allocate(length);
        bb.putInt(length).put(data).flip();
        return bb.array();
    }

    public UniPacket() {
        super();
        // Version 2 makes encode write typedData and require servant and function names.
        header.version = 2;
    }
}
