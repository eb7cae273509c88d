/*
 * Publishes a live stream over RTMP. connect() starts a worker thread that parses the URL, opens
 * the socket, and runs the handshake, connect, createStream and publish in order, each waiting for
 * the server's reply. It then sends metadata and writes queued packets until closed. send() feeds
 * a bounded queue from any thread, and pause() and close() act through the volatile flags and by
 * clearing the queue. Setup failures after a close are silent; otherwise they reach the
 * DWConnectionListener as onDisconnected.
 */
package com.bokecc.sdk.mobile.push.rtmp;

import com.bokecc.sdk.mobile.push.config.EncodeConfig;
import com.bokecc.sdk.mobile.push.core.listener.DWConnectionListener;
import com.bokecc.sdk.mobile.push.tools.LogUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * RTMP publisher: connects to rtmp://host[:port]/app/stream on its own thread (handshake,
 * connect, createStream, publish, metadata) and then sends the queued FLV tags as audio (8) and
 * video (9) messages. Packets queued while connecting wait; a full queue drops new packets.
 */
public class RtmpSender {

    private static final String TAG = "RtmpSender";
    /**
     * About 300 packets can wait; getBufferLevel reports how full that is.
     */
    private static final int QUEUE_CAPACITY = 300;
    /**
     * Size in bytes of C1, C2, S1 and S2 in the RTMP handshake.
     */
    private static final int HANDSHAKE_SIZE = 1536;

    private static class Outgoing {
        final RtmpPacket packet;
        final int chunkStreamId;

        Outgoing(RtmpPacket packet, int chunkStreamId) {
            this.packet = packet;
            this.chunkStreamId = chunkStreamId;
        }
    }

    /**
     * Holds pending packets, each paired with the chunk stream id it goes out on.
     */
    private final LinkedBlockingQueue<Outgoing> queue = new LinkedBlockingQueue<>(QUEUE_CAPACITY);
    private EncodeConfig config;
    private DWConnectionListener connectionListener;
    private Thread worker;
    private Socket socket;
    private volatile boolean paused;
    /**
     * Both flags are volatile because producers, the caller of close() and the worker thread all
     * read them.
     */
    private volatile boolean closed;

    public void configure(EncodeConfig config) {
        this.config = config;
    }

    public void setConnectionListener(DWConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    /**
     * Connects unless a connection is already up, in which case sending just resumes.
     */
    public synchronized void connect(final String url) {
        // A call after pause() always resumes accepting packets, even when the worker is already
        // running.
        paused = false;
        // Waits for a worker that is shutting down to finish. wait() releases the monitor, which
        // the dying worker needs for closeSocket and its closed check.
        while (closed && worker != null && worker.isAlive()) {
            try {
                wait(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        // A live worker that is not closing means the connection is still up or being set up, so
        // no second thread starts.
        if (worker != null && worker.isAlive()) {
            return;
        }
        // closed is reset before the new thread starts, so its checks see an open sender.
        closed = false;
        worker = new Thread("RtmpSender") {
            @Override
            public void run() {
                publish(url);
            }
        };
        worker.start();
    }

    public void send(RtmpPacket packet, int type) {
        if (!paused && !closed) {
            // offer returns false on a full queue, so the packet is silently dropped rather than
            // blocking the encoder.
            queue.offer(new Outgoing(packet, type));
        }
    }

    /**
     * Drops what is queued and what comes until the next connect(); the connection stays up.
     */
    public void pause() {
        paused = true;
        // Clearing here only drops what is already queued; later packets are refused by the paused
        // check in send.
        queue.clear();
    }

    public synchronized void close() {
        // closed is set first so the worker's catch block sees it and skips onDisconnected. The
        // interrupt wakes poll, and closing the socket unblocks any read or write in progress.
        closed = true;
        queue.clear();
        if (worker != null) {
            worker.interrupt();
        }
        closeSocket();
    }

    public float getBufferLevel() {
        // Example: 150 queued packets give 0.5.
        return queue.size() / (float) QUEUE_CAPACITY;
    }

    private void publish(String url) {
        try {
            URI uri = new URI(url);
            String path = uri.getRawPath() == null ? "" : uri.getRawPath().substring(1);
            int slash = path.indexOf('/');
            // A path with no slash after the app, or an empty app, is rejected; a trailing slash
            // is accepted with an empty stream name.
            if (!"rtmp".equals(uri.getScheme()) || uri.getHost() == null || slash <= 0) {
                throw new IOException("bad rtmp url " + url);
            }
            String app = path.substring(0, slash);
            String stream = path.substring(slash + 1) + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
            // Checked under the lock so a close() that ran before this point stops the worker
            // before it opens any socket.
            synchronized (this) {
                if (closed) {
                    return;
                }
                socket = new Socket();
            }
            // The default port is 1935, and both the connect timeout and the setup read timeout
            // are ten seconds, so no step of setup can hang forever.
            socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort() == -1 ? 1935 : uri.getPort()), 10000);
            socket.setSoTimeout(10000);
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            handshake(in, out);
            RtmpChunkStream chunks = new RtmpChunkStream(in, out);
            // The chunk size is announced before any command, so every later message is split at
            // 4096 bytes.
            chunks.setOutChunkSize(4096);

            Map<String, Object> connect = new LinkedHashMap<>();
            connect.put("app", app);
            connect.put("type", "nonprivate");
            connect.put("flashVer", "FMLE/3.0 (compatible; FMSc/1.0)");
            connect.put("tcUrl", url.substring(0, url.indexOf('/', url.indexOf("://") + 3) + 1 + app.length()));
            byte[] connectCommand = RtmpChunkStream.amf("connect", 1, connect);
            chunks.writeMessage(3, 20, 0, 0, connectCommand, 0, connectCommand.length);
            awaitResult(chunks, 1);
            byte[] createStream = RtmpChunkStream.amf("createStream", 2, null);
            chunks.writeMessage(3, 20, 0, 0, createStream, 0, createStream.length);
            // The new message stream id is the fourth value of createStream's _result.
            int streamId = ((Number) awaitResult(chunks, 2).get(3)).intValue();
            // publish carries transaction 3, a null command object, the stream name and type
            // "live", and goes on chunk stream 8 with the new message stream id.
            byte[] publish = RtmpChunkStream.amf("publish", 3, null, stream, "live");
            chunks.writeMessage(8, 20, streamId, 0, publish, 0, publish.length);
            awaitPublishStart(chunks);
            sendMetadata(chunks, streamId);
            // The read timeout is removed because from here on the worker only writes.
            socket.setSoTimeout(0);
            if (connectionListener != null) {
                connectionListener.onConnected();
            }
            LogUtil.i(TAG, "publishing " + stream);

            while (!closed) {
                // The 200 ms poll bounds how long the loop takes to notice that closed was set.
                Outgoing outgoing = queue.poll(200, TimeUnit.MILLISECONDS);
                if (outgoing != null) {
                    RtmpPacket packet = outgoing.packet;
                    // The packet's FLV tag type is used directly as the RTMP message type: 8 for
                    // audio, 9 for video.
                    chunks.writeMessage(outgoing.chunkStreamId, packet.tagType, streamId, packet.timestamp,
                            packet.data, 0, packet.size);
                }
            }
        } catch (Exception e) {
            if (!closed) {
                LogUtil.e(TAG, "rtmp: " + e);
                if (connectionListener != null) {
                    // String.valueOf turns a missing exception message into the text "null".
                    connectionListener.onDisconnected(String.valueOf(e.getMessage()));
                }
            }
        } finally {
            closeSocket();
        }
    }

    /**
     * Sends C0 (version 3) and C1, reads S0, S1 and S2, then echoes S1 back as C2; S2's contents
     * are not checked.
     */
    private static void handshake(DataInputStream in, OutputStream out) throws IOException {
        // C0 is version 3; C1 is time and zero (4 bytes each), then random bytes
        byte[] c0c1 = new byte[1 + HANDSHAKE_SIZE];
        new Random().nextBytes(c0c1);
        c0c1[0] = 3;
        // Zeroes C1's time and zero fields, bytes 1 to 8, leaving the other 1528 bytes random.
        for (int i = 1; i < 9; i++) {
            c0c1[i] = 0;
        }
        out.write(c0c1);
        out.flush();
        byte[] s0s1 = new byte[1 + HANDSHAKE_SIZE];
        in.readFully(s0s1);
        byte[] s2 = new byte[HANDSHAKE_SIZE];
        in.readFully(s2);
        out.write(s0s1, 1, HANDSHAKE_SIZE);
        out.flush();
    }

    /**
     * Reads until the _result of the transaction; an _error ends the connection.
     */
    private static List<Object> awaitResult(RtmpChunkStream chunks, int transaction) throws IOException {
        // Skips messages that are not AMF0 commands (type 20) and replies to other transactions.
        // For this transaction, a _result with at least four values is returned; any other reply,
        // such as _error, throws with its info object.
        while (true) {
            RtmpChunkStream.Message message = chunks.readMessage();
            if (message.type != 20) {
                continue;
            }
            List<Object> values = RtmpChunkStream.parseAmf(message.payload);
            if (values.size() < 2 || !(values.get(1) instanceof Number)
                    || ((Number) values.get(1)).intValue() != transaction) {
                continue;
            }
            if ("_result".equals(values.get(0)) && values.size() > 3) {
                return values;
            }
            throw new IOException("rtmp " + values.get(0) + " " + (values.size() > 3 ? values.get(3) : ""));
        }
    }

    /**
     * The first onStatus carrying an info object decides the outcome: NetStream.Publish.Start
     * continues, and any other code throws.
     */
    private static void awaitPublishStart(RtmpChunkStream chunks) throws IOException {
        while (true) {
            RtmpChunkStream.Message message = chunks.readMessage();
            if (message.type != 20) {
                continue;
            }
            List<Object> values = RtmpChunkStream.parseAmf(message.payload);
            if (values.size() > 3 && "onStatus".equals(values.get(0)) && values.get(3) instanceof Map) {
                Object code = ((Map<?, ?>) values.get(3)).get("code");
                if ("NetStream.Publish.Start".equals(code)) {
                    return;
                }
                throw new IOException("rtmp publish: " + code);
            }
        }
    }

    private void sendMetadata(RtmpChunkStream chunks, int streamId) throws IOException {
        Map<String, Object> metadata = new LinkedHashMap<>();
        if (config != null) {
            metadata.put("width", config.videoWidth);
            metadata.put("height", config.videoHeight);
            metadata.put("framerate", config.encodeFps);
            metadata.put("videodatarate", config.encodeBitrate);
        }
        metadata.put("videocodecid", 7);
        metadata.put("audiocodecid", 10);
        metadata.put("audiosamplerate", 44100);
        metadata.put("audiosamplesize", 16);
        metadata.put("stereo", false);
        byte[] data = RtmpChunkStream.amf("@setDataFrame", "onMetaData", metadata);
        chunks.writeMessage(4, 18, streamId, 0, data, 0, data.length);
    }

    /**
     * Synchronized because close() and the worker's finally block may both call it; nulling the
     * field makes the second call do nothing.
     */
    private synchronized void closeSocket() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignore) {
            }
            socket = null;
        }
    }
}
