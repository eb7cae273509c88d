package com.bokecc.sdk.mobile.push.standin;

import com.bokecc.sdk.mobile.push.rtmp.RtmpChunkStream;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the RTMP server the push SDK publishes to, on 127.0.0.1: it takes the handshake,
 * answers connect, createStream and publish, and counts the FLV tags (audio 8, video 9) that
 * arrive; it prints when a stream is published and when its publisher goes away.
 */
public class RtmpStandIn implements Closeable {

    private final ServerSocket serverSocket;
    /**
     * Totals over every connection since construction, updated from each connection's thread.
     */
    private final AtomicInteger audioTags = new AtomicInteger();
    private final AtomicInteger videoTags = new AtomicInteger();

    public RtmpStandIn() throws IOException {
        // Port 0 takes a free port; the backlog is 10 and the socket listens on loopback only.
        serverSocket = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread("RtmpStandIn") {
            @Override
            public void run() {
                // accept throws once close() shuts the socket, which ends this thread through the
                // return below.
                while (!serverSocket.isClosed()) {
                    try {
                        final Socket socket = serverSocket.accept();
                        new Thread("RtmpStandIn connection") {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        }.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        };
        // As a daemon, the acceptor does not keep the JVM running when a test never closes the
        // server.
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** rtmp://127.0.0.1:port/app */
    public String baseUrl(String app) {
        return "rtmp://127.0.0.1:" + serverSocket.getLocalPort() + "/" + app;
    }

    public int audioTags() {
        return audioTags.get();
    }

    public int videoTags() {
        return videoTags.get();
    }

    private void serve(Socket socket) {
        // Totals at connect time, so the closing message reports how much the totals grew while
        // this connection was open.
        int audio = audioTags.get();
        int video = videoTags.get();
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            // C0 is one version byte and C1 is 1536 bytes.
            byte[] c0c1 = new byte[1537];
            in.readFully(c0c1);
            // S0 is version 3 and S2, starting at offset 1537, echoes C1 back as the RTMP
            // handshake requires.
            byte[] s0s1s2 = new byte[1 + 1536 * 2];
            s0s1s2[0] = 3;
            System.arraycopy(c0c1, 1, s0s1s2, 1 + 1536, 1536);
            out.write(s0s1s2);
            out.flush();
            // C2 is read and dropped.
            in.readFully(new byte[1536]);
            RtmpChunkStream chunks = new RtmpChunkStream(in, out);
            // The loop ends only through an IOException, which is how a publisher leaving is seen.
            while (true) {
                RtmpChunkStream.Message message = chunks.readMessage();
                // Type 8 is audio, 9 video and 20 an AMF0 command; any other type is read and
                // ignored.
                if (message.type == 8) {
                    audioTags.incrementAndGet();
                } else if (message.type == 9) {
                    videoTags.incrementAndGet();
                } else if (message.type == 20) {
                    answer(chunks, RtmpChunkStream.parseAmf(message.payload));
                }
            }
        } catch (IOException e) {
            // the publisher went away
            System.out.println("RTMP stand-in: publisher gone after " + (videoTags.get() - video) + " video and "
                    + (audioTags.get() - audio) + " audio tags");
        } finally {
            try {
                socket.close();
            } catch (IOException ignore) {
            }
        }
    }

    private void answer(RtmpChunkStream chunks, List<Object> command) throws IOException {
        Object name = command.get(0);
        // The transaction id defaults to 0 when the command carries only its name.
        Object transaction = command.size() > 1 ? command.get(1) : 0;
        byte[] reply;
        int streamId = 0;
        if ("connect".equals(name)) {
            reply = RtmpChunkStream.amf("_result", transaction, null, status("NetConnection.Connect.Success"));
        } else if ("createStream".equals(name)) {
            // createStream always gets stream id 1, the stream the publish status below is sent
            // on.
            reply = RtmpChunkStream.amf("_result", transaction, null, 1);
        } else if ("publish".equals(name) && command.size() > 3) {
            System.out.println("RTMP stand-in: publishing " + command.get(3));
            reply = RtmpChunkStream.amf("onStatus", 0, null, status("NetStream.Publish.Start"));
            streamId = 1;
        } else {
            // Every other command gets no answer.
            return;
        }
        // Sent as a command message (type 20) on streamId: 0 for connect and createStream, 1 for
        // the publish status.
        chunks.writeMessage(3, 20, streamId, 0, reply, 0, reply.length);
    }

    private static Map<String, Object> status(String code) {
        // LinkedHashMap keeps level ahead of code in the encoded object.
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("level", "status");
        info.put("code", code);
        return info;
    }

    @Override
    public void close() throws IOException {
        // Only the listening socket closes; the connection threads end when their own sockets
        // fail.
        serverSocket.close();
    }
}
