/*
 * Tests AGCStorageManagement storage references against the server that AgcStubServer starts
 * before each test, with storage served from a new temporary folder. Each test uploads bytes
 * through a reference and awaits the returned tasks. It then checks one of: a resumed upload, a
 * download that starts at an offset, a write target that always fails, a cancelled stream, or a
 * deleted object. The storage handler is shared state: tests set fields on it, such as
 * breakUploadAfter, and read counters, such as uploadedBytes, afterwards.
 */
package com.huawei.agconnect.cloud.storage.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eldelia.jiaxiaohulian.network.StandInRule;
import com.huawei.agconnect.AgcStubServer;
import com.huawei.agconnect.core.provider.AGConnectInitializeProvider;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class StorageReferenceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private AgcStubServer server;

    private com.huawei.agconnect.StorageStubHandler storage;

    @Before
    public void setUp() throws Exception {
        server = new AgcStubServer("/agc/messages.json").start();
        // serveStorage returns the handler whose fields the tests set and read.
        storage = server.serveStorage(folder.newFolder("bucket-store"));
        Robolectric.setupContentProvider(AGConnectInitializeProvider.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Blocks for at most 20 seconds. A failed task surfaces as ExecutionException with the task's
     * exception as its cause, which the failure tests unwrap.
     */
    private static <T> T await(Task<T> task) throws Exception {
        return Tasks.await(task, 20, TimeUnit.SECONDS);
    }

    private static StorageReference reference(String path) {
        return AGCStorageManagement.getInstance().getStorageReference(path);
    }

    private static byte[] randomBytes(int size) {
        byte[] bytes = new byte[size];
        // Seeding Random with the size makes the content repeatable: the same size gives the same
        // bytes on every run.
        new Random(size).nextBytes(bytes);
        return bytes;
    }

    /**
     * Builds metadata carrying the lowercase hex SHA-256 of the content, two hex digits per byte,
     * so the 32 digest bytes become 64 characters.
     */
    private static FileMetadata withSha256(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) {
            hex.append(String.format("%02x", b));
        }
        FileMetadata metadata = new FileMetadata();
        metadata.setSHA256Hash(hex.toString());
        return metadata;
    }

    @Test
    public void aResumableUploadContinuesFromTheBytesTheServerHoldsAfterABreak() throws Exception {
        byte[] bytes = randomBytes(300_000);
        File source = folder.newFile("photo.jpg");
        Files.write(source.toPath(), bytes);
        // The handler is told to break the upload once 100000 of the 300000 bytes have arrived.
        storage.breakUploadAfter = 100_000;

        // The last argument 0L starts the upload at the beginning of the file; continuing after
        // the break is left to the task itself.
        UploadTask.UploadResult result = await(reference("photos/photo.jpg").putFile(source, withSha256(bytes), 0L));

        assertEquals(300_000, result.getMetadata().getSize());
        // Had the upload started over, the counter would read 100000 + 300000 = 400000 instead of
        // 300000.
        assertEquals("each byte was sent once: the upload went on from byte 100000", 300_000, storage.uploadedBytes);
    }

    @Test
    public void aDownloadWithAnOffsetFetchesOnlyTheRest() throws Exception {
        byte[] bytes = randomBytes(50_000);
        await(reference("docs/report.pdf").putBytes(bytes, null));
        File target = folder.newFile("report.pdf");
        // The target already holds the first 20000 bytes, as it would after an interrupted
        // download.
        Files.write(target.toPath(), Arrays.copyOf(bytes, 20_000));

        // With offset 20000, only bytes 20000 to 49999 are fetched and added, so the file must end
        // up equal to all 50000 bytes.
        await(reference("docs/report.pdf").getFile(target, 20_000L));

        assertArrayEquals(bytes, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void aDownloadOntoAFullDiskFailsOnItsLastAttempt() throws Exception {
        await(reference("docs/notes.txt").putBytes(randomBytes(20_000), null));
        StorageReference notes = reference("docs/notes.txt");
        // One retry keeps the failing download short; the finally block puts the value back to 3
        // for later tests, since they get their references from the same
        // AGCStorageManagement.getInstance().
        notes.getStorage().setRetryTimes(1);
        try {
            // every write to /dev/full fails, as on a full disk
            await(notes.getFile(new File("/dev/full")));
            throw new AssertionError("a download onto a full disk succeeded");
        } catch (ExecutionException e) {
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof StorageException);
        } finally {
            notes.getStorage().setRetryTimes(3);
        }
    }

    @Test
    public void readingACancelledStreamDownloadFails() throws Exception {
        await(reference("video/lesson.mp4").putBytes(randomBytes(400_000), null));
        AtomicReference<Exception> afterCancel = new AtomicReference<>();
        StreamDownloadTask task = reference("video/lesson.mp4").getStream((state, stream) -> {
            // Reads one 8192-byte block, cancels the task from inside the callback, then records
            // what the next read throws.
            stream.read(new byte[8192]);
            state.getTask().cancel();
            try {
                stream.read(new byte[8192]);
            } catch (Exception e) {
                afterCancel.set(e);
            }
        });
        // Waits for isCanceled to turn true before the assertions run.
        StandInRule.await(task::isCanceled);
        assertTrue(task.isCanceled());
        assertTrue(String.valueOf(afterCancel.get()), afterCancel.get() instanceof CancelException);
    }

    @Test
    public void aStoredObjectsDownloadUrlCarriesItsTokenAndOnceDeletedItIsNotFound() throws Exception {
        await(reference("tmp/x.txt").putBytes(new byte[] {1, 2}, null));
        // The download URL is expected to carry a token query parameter.
        assertTrue(await(reference("tmp/x.txt").getDownloadUrl()).toString().contains("?token="));
        await(reference("tmp/x.txt").delete());
        try {
            await(reference("tmp/x.txt").getFileMetadata());
            throw new AssertionError("metadata of a deleted object");
        } catch (ExecutionException e) {
            // After the delete, reading metadata fails with a StorageException whose code is
            // ERROR_OBJECT_NOT_FOUND.
            assertEquals(StorageException.ERROR_OBJECT_NOT_FOUND, ((StorageException) e.getCause()).getErrorCode());
        }
    }
}
