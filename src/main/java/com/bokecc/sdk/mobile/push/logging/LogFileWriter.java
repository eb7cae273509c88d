/*
 * Appends log lines to a single file on a dedicated looper thread, so callers never block on disk
 * I/O. The constructor starts the thread, waits until its handler exists, then queues an open
 * request. Later writes are queued behind it as messages, and the thread handles them one at a
 * time in order. Message code 0 reopens the file, 1 appends a line and 2 stops the loop; after the
 * loop stops, the file is closed and the thread marks itself not ready.
 */
package com.bokecc.sdk.mobile.push.logging;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.ref.WeakReference;

class LogFileWriter {

    private WriterThread writerThread = new WriterThread("com.acmecast.loggerWriter");

    /**
     * Reports whether the thread is looping and holds an open writer pair; LogDispatcher queues a
     * reopen when this is false.
     */
    boolean isReady() {
        if (writerThread == null) {
            return false;
        }
        if (!writerThread.ready) {
            return false;
        }
        if (writerThread.fileWriter == null) {
            return false;
        }
        if (writerThread.bufferedWriter == null) {
            return false;
        }
        return true;
    }

    private LogFileWriter() {
        writerThread.start();
        // Waiting here guarantees that getHandler returns non-null for the open request on the
        // next line.
        writerThread.awaitReady();
        writerThread.getHandler().requestOpen();
    }

    public void clear() {
        writerThread.getHandler().requestOpen();
    }

    /**
     * Created lazily under a class lock; the first caller pays for starting the thread and waiting
     * for it.
     */
    public static LogFileWriter getInstance() {
        if (instance == null) {
            synchronized (LogFileWriter.class) {
                if (instance == null) {
                    instance = new LogFileWriter();
                }
            }
        }
        return instance;
    }

    void write(String msg) {
        WriterHandler handler = writerThread.getHandler();
        // The handler is null once the loop has ended, and the message is then dropped.
        if (handler != null) {
            handler.requestWrite(msg);
        }
    }

    private static class WriterThread extends Thread {
        WriterThread(String threadName) {
            super(threadName);
        }

        private FileWriter fileWriter;
        private BufferedWriter bufferedWriter;

        private WriterHandler handler;

        WriterHandler getHandler() {
            return handler;
        }

        @Override
        public void run() {
            Looper.prepare();

            // Created after Looper.prepare so it binds to this thread's message queue.
            handler = new WriterHandler(this);

            // Setting ready under the lock wakes awaitReady in the constructing thread.
            synchronized (lock) {
                ready = true;
                lock.notify();
            }

            // Blocks while handling messages until quitLooper runs; the cleanup below happens only
            // after that.
            Looper.loop();

            closeWriter();
            ready = false;
        }

        private boolean ready = false;
        private final Object lock = new Object();

        void awaitReady() {
            synchronized (lock) {
                // Looping on the flag guards against spurious wakeups; interrupts are swallowed
                // and the wait resumes.
                while (!ready) {
                    try {
                        lock.wait();
                    } catch (InterruptedException ignore) {
                    }

                }
            }
        }

        private void quitLooper() {
            // Only called from handleMessage, so myLooper returns this thread's looper.
            Looper looper = Looper.myLooper();
            if (looper != null) {
                looper.quit();
            }
        }

        private void openFile() {
            try {
                // mkdir creates only the last directory; if its parent is missing, the second
                // exists check ends the open with no writer.
                File log=new File(LogConfig.getInstance().getLogDir());
                if(!log.exists())
                {
                    log.mkdir();
                }
                if(!log.exists()){
                    return;
                }
                File file = new File(log, "acmecast_push.log");
                if (file.exists()) {
                    // 检查文件大小
                    long size = file.length();
                    // Above 20 MiB (20,971,520 bytes) the file is replaced by an empty one, so the
                    // size is capped each time the file is reopened; below that, new lines append.
                    if (size > 20 * 1024 * 1024) {
                        file.delete();
                        file.createNewFile();
                    }
                } else {
                    file.createNewFile();
                }
                if (fileWriter != null) {
                    fileWriter.close();
                }
                // Append mode keeps earlier content across reopens.
                fileWriter = new FileWriter(file, true);
                bufferedWriter = new BufferedWriter(fileWriter);
            } catch (IOException e) {
                e.printStackTrace();
                fileWriter = null;
            }
        }

        /**
         * Flushing after each line puts every handled line on disk at once, at some cost in speed;
         * with no writer, the line is silently lost.
         */
        private void writeLine(String msg) {
            try {
                if (bufferedWriter != null) {
                    bufferedWriter.write(msg);
                    bufferedWriter.newLine();
                    bufferedWriter.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        void closeWriter() {
            // Clearing the handler makes write drop any later messages.
            handler = null;
            try {
                if (fileWriter != null) {
                    fileWriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static LogFileWriter instance;

    private static class WriterHandler extends Handler {
        WriterHandler(WriterThread writerThread) {
            // Weak reference: handleMessage ignores messages once the thread object has been
            // collected.
            targetRef = new WeakReference<>(writerThread);
        }

        void requestOpen() {
            Message msg = obtainMessage(0);
            sendMessage(msg);
        }

        void requestWrite(String msg) {
            // The text travels as msg.obj; the two int arguments are unused.
            Message message = obtainMessage(1, 0, 0, msg);
            sendMessage(message);
        }

        @Override
        public void handleMessage(Message msg) {
            WriterThread writerThread = targetRef.get();
            if (writerThread == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    writerThread.openFile();
                    break;
                case 1:
                    String text = (String) msg.obj;
                    writerThread.writeLine(text);
                    break;
                case 2:
                    writerThread.quitLooper();
                    break;
            }
        }

        private WeakReference<WriterThread> targetRef;
    }
}
