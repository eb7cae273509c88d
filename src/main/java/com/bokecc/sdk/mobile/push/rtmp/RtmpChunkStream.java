/*
 * Frames and unframes RTMP messages over one socket's streams and encodes and decodes AMF0 command
 * values. writeMessage splits an outgoing message into chunks of outChunkSize and writes it in one
 * flush under the object lock. readMessage rebuilds incoming messages from possibly interleaved
 * chunks, using per-chunk-stream header state and partial buffers that persist across calls. Any
 * incoming Set Chunk Size message changes inChunkSize for later reads. The static amf and parseAmf
 * methods convert between Java values and AMF0 payloads: String, Number, Boolean, null and Map to
 * bytes, and back to String, Double, Boolean, null and LinkedHashMap.
 */
package com.bokecc.sdk.mobile.push.rtmp;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * RTMP messages over chunks (both directions) and AMF0 values, as RtmpSender speaks them.
 */
public class RtmpChunkStream {

    /**
     * One reassembled incoming message; payload holds exactly the message length announced in its
     * chunk headers.
     */
    public static class Message {
        public int type;
        public int streamId;
        public int timestamp;
        public byte[] payload;
    }

    private final DataInputStream in;
    private final OutputStream out;
    /**
     * Both chunk sizes start at 128 bytes, the RTMP default, until a Set Chunk Size is sent or
     * received.
     */
    private int inChunkSize = 128;
    private int outChunkSize = 128;
    /** Per chunk stream: timestamp, length, type, stream id, timestamp delta, extended timestamp flag. */
    private final Map<Integer, int[]> headers = new HashMap<>();
    /**
     * Bytes received so far for a message still split across chunks, keyed by chunk stream id; an
     * entry is removed once the message is complete.
     */
    private final Map<Integer, ByteArrayOutputStream> partial = new HashMap<>();

    public RtmpChunkStream(InputStream in, OutputStream out) {
        this.in = new DataInputStream(in);
        this.out = out;
    }

    public void setOutChunkSize(int size) throws IOException {
        // Sends Set Chunk Size (type 1) on chunk stream 2 before switching, so this message goes
        // out under the old size. Later writes use the new size.
        writeMessage(2, 1, 0, 0, new byte[]{(byte) (size >> 24), (byte) (size >> 16), (byte) (size >> 8), (byte) size}, 0, 4);
        outChunkSize = size;
    }

    /**
     * Writes one message: a type 0 chunk header, then type 3 headers between chunks.
     */
    public synchronized void writeMessage(int chunkStreamId, int type, int streamId, int timestamp,
                                          byte[] data, int offset, int length) throws IOException {
        // Timestamps of 0xffffff or more are written as 0xffffff in the header, with the real
        // value in a 4-byte extended field.
        boolean extended = timestamp >= 0xffffff;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(length + 16 + length / outChunkSize * 5);
        // Basic header with format 0 in the top two bits and a one-byte chunk stream id, so ids
        // must be 2 to 63.
        buffer.write(chunkStreamId & 0x3f);
        write24(buffer, extended ? 0xffffff : timestamp);
        write24(buffer, length);
        buffer.write(type);
        // The message stream id is the one little-endian field in the header.
        buffer.write(streamId);
        buffer.write(streamId >> 8);
        buffer.write(streamId >> 16);
        buffer.write(streamId >> 24);
        if (extended) {
            write32(buffer, timestamp);
        }
        int position = 0;
        while (true) {
            // Example: length 10000 at chunk size 4096 writes 4096, 4096 and 1808 bytes, with two
            // one-byte format-3 headers between them.
            int size = Math.min(outChunkSize, length - position);
            buffer.write(data, offset + position, size);
            position += size;
            if (position >= length) {
                break;
            }
            // 0xc0 marks format 3, meaning every header field is the same as in the previous
            // chunk.
            buffer.write(0xc0 | (chunkStreamId & 0x3f));
            if (extended) {
                write32(buffer, timestamp);
            }
        }
        // The whole message is built in memory and written at once; with the method synchronized,
        // chunks from concurrent callers never interleave.
        buffer.writeTo(out);
        out.flush();
    }

    /**
     * Reads chunks until one message is whole. A Set Chunk Size message is applied and returned.
     */
    public Message readMessage() throws IOException {
        while (true) {
            int first = in.readUnsignedByte();
            // The top two bits select how many header fields follow: format 0 carries all of them,
            // 1 drops the stream id, 2 keeps only the timestamp delta, and 3 carries none.
            int format = first >> 6;
            int chunkStreamId = first & 0x3f;
            // Ids 0 and 1 flag longer basic headers. Example: first byte 0 then 10 gives id 74; id
            // 1 reads two more bytes, low byte first.
            if (chunkStreamId == 0) {
                chunkStreamId = 64 + in.readUnsignedByte();
            } else if (chunkStreamId == 1) {
                chunkStreamId = 64 + in.readUnsignedByte() + 256 * in.readUnsignedByte();
            }
            // Header state is kept per chunk stream so that later compressed headers can inherit
            // the length, type, stream id and delta.
            int[] header = headers.get(chunkStreamId);
            if (header == null) {
                header = new int[6];
                headers.put(chunkStreamId, header);
            }
            ByteArrayOutputStream buffer = partial.get(chunkStreamId);
            if (format < 3) {
                int timestamp = read24();
                if (format < 2) {
                    header[1] = read24();
                    header[2] = in.readUnsignedByte();
                    if (format == 0) {
                        // The stream id arrives little-endian, and readInt reads big-endian, hence
                        // the byte reversal.
                        header[3] = Integer.reverseBytes(in.readInt());
                    }
                }
                // Remembers whether this stream uses extended timestamps, since format 3 chunks
                // then repeat the 4-byte field.
                header[5] = timestamp == 0xffffff ? 1 : 0;
                if (timestamp == 0xffffff) {
                    timestamp = in.readInt();
                }
                if (format == 0) {
                    header[0] = timestamp;
                    header[4] = 0;
                } else {
                    header[4] = timestamp;
                    // Formats 1 and 2 carry a delta, which is added to the running timestamp and
                    // stored for reuse.
                    header[0] += timestamp;
                }
            } else if (buffer == null) {
                // A format 3 chunk that starts a new message reapplies the last delta; a
                // continuation chunk leaves the timestamp alone.
                header[0] += header[4];
            }
            if (format == 3 && header[5] != 0) {
                // The repeated extended timestamp on a format 3 chunk is read and discarded.
                in.readInt();
            }
            if (buffer == null) {
                buffer = new ByteArrayOutputStream(header[1]);
                partial.put(chunkStreamId, buffer);
            }
            // Reads at most one chunk, or only the bytes still missing when they are fewer.
            byte[] chunk = new byte[Math.min(inChunkSize, header[1] - buffer.size())];
            in.readFully(chunk);
            buffer.write(chunk);
            // The next chunk may belong to another chunk stream, whose partial buffer is then
            // picked up independently.
            if (buffer.size() < header[1]) {
                continue;
            }
            partial.remove(chunkStreamId);
            Message message = new Message();
            message.timestamp = header[0];
            message.type = header[2];
            message.streamId = header[3];
            message.payload = buffer.toByteArray();
            if (message.type == 1 && message.payload.length >= 4) {
                // Set Chunk Size is applied here before it is returned; the top bit is masked off
                // because the value is 31 bits.
                inChunkSize = ((message.payload[0] & 0x7f) << 24) | ((message.payload[1] & 0xff) << 16)
                        | ((message.payload[2] & 0xff) << 8) | (message.payload[3] & 0xff);
            }
            return message;
        }
    }

    private int read24() throws IOException {
        return (in.readUnsignedByte() << 16) | (in.readUnsignedByte() << 8) | in.readUnsignedByte();
    }

    private static void write24(ByteArrayOutputStream out, int value) {
        out.write(value >> 16);
        out.write(value >> 8);
        out.write(value);
    }

    private static void write32(ByteArrayOutputStream out, int value) {
        out.write(value >> 24);
        write24(out, value);
    }

    /**
     * AMF0: null, String, Number, Boolean and Map (as an object) values, one after another.
     */
    public static byte[] amf(Object... values) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object value : values) {
            writeAmf(out, value);
        }
        return out.toByteArray();
    }

    private static void writeAmf(ByteArrayOutputStream out, Object value) {
        if (value == null) {
            out.write(5);
        } else if (value instanceof String) {
            out.write(2);
            writeString(out, (String) value);
        } else if (value instanceof Number) {
            out.write(0);
            // Every Number, including Integer, is sent as a big-endian IEEE 754 double, the only
            // AMF0 number type.
            long bits = Double.doubleToLongBits(((Number) value).doubleValue());
            write32(out, (int) (bits >> 32));
            write32(out, (int) bits);
        } else if (value instanceof Boolean) {
            out.write(1);
            out.write((Boolean) value ? 1 : 0);
        } else if (value instanceof Map) {
            out.write(3);
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                writeString(out, String.valueOf(entry.getKey()));
                writeAmf(out, entry.getValue());
            }
            // Writes the object end marker: an empty key (00 00) followed by 09.
            write24(out, 9);
        } else {
            throw new IllegalArgumentException("amf0: " + value.getClass());
        }
    }

    private static void writeString(ByteArrayOutputStream out, String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        // Strings carry a two-byte big-endian length of their UTF-8 bytes.
        out.write(bytes.length >> 8);
        out.write(bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    /**
     * Reads AMF0 values up to the end of data or the first type it doesn't know. Objects and
     * ECMA arrays come back as maps, numbers as Double.
     */
    public static List<Object> parseAmf(byte[] data) {
        List<Object> values = new ArrayList<>();
        // A one-element array serves as a mutable cursor shared with the recursive readAmf calls.
        int[] position = {0};
        while (position[0] < data.length) {
            Object[] value = new Object[1];
            // Stops at the first type it does not know and returns the values read so far;
            // truncated data instead makes the array reads throw ArrayIndexOutOfBoundsException.
            if (!readAmf(data, position, value)) {
                break;
            }
            values.add(value[0]);
        }
        return values;
    }

    private static boolean readAmf(byte[] data, int[] position, Object[] value) {
        int type = data[position[0]++];
        switch (type) {
            case 0:
                long bits = 0;
                for (int i = 0; i < 8; i++) {
                    bits = (bits << 8) | (data[position[0]++] & 0xff);
                }
                value[0] = Double.longBitsToDouble(bits);
                return true;
            case 1:
                value[0] = data[position[0]++] != 0;
                return true;
            case 2:
                value[0] = readString(data, position);
                return true;
            case 5:
            // Both null (5) and undefined (6) map to Java null.
            case 6:
                value[0] = null;
                return true;
            case 8:
                // Skips the ECMA array's four-byte count and then parses entries until the end
                // marker, as for an object.
                position[0] += 4;
                // an ECMA array continues like an object
            case 3:
                Map<String, Object> map = new LinkedHashMap<>();
                while (true) {
                    String key = readString(data, position);
                    // An empty key followed by byte 9 ends the object; the cursor moves past the
                    // 9.
                    if (key.isEmpty() && data[position[0]] == 9) {
                        position[0]++;
                        value[0] = map;
                        return true;
                    }
                    Object[] entry = new Object[1];
                    // An unknown value type inside an object rejects the whole object, which in
                    // turn ends parseAmf.
                    if (!readAmf(data, position, entry)) {
                        return false;
                    }
                    map.put(key, entry[0]);
                }
            default:
                return false;
        }
    }

    private static String readString(byte[] data, int[] position) {
        int length = ((data[position[0]] & 0xff) << 8) | (data[position[0] + 1] & 0xff);
        String value = new String(data, position[0] + 2, length, StandardCharsets.UTF_8);
        position[0] += 2 + length;
        return value;
    }
}
