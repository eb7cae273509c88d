package com.huawei.agconnect.cloud.storage.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
import java.util.Collections;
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
        storage = server.serveStorage(folder.newFolder("bucket-store"));
        Robolectric.setupContentProvider(AGConnectInitializeProvider.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static <T> T await(Task<T> task) throws Exception {
        return Tasks.await(task, 20, TimeUnit.SECONDS);
    }

    private static StorageReference reference(String path) {
        return AGCStorageManagement.getInstance().getStorageReference(path);
    }

    private static byte[] randomBytes(int size) {
        byte[] bytes = new byte[size];
        new Random(size).nextBytes(bytes);
        return bytes;
    }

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
        storage.breakUploadAfter = 100_000;

        UploadTask.UploadResult result = await(reference("photos/photo.jpg").putFile(source, withSha256(bytes), 0L));

        assertEquals(300_000, result.getMetadata().getSize());
        assertEquals("each byte was sent once: the upload went on from byte 100000", 300_000, storage.uploadedBytes);
        assertArrayEquals(bytes, Files.readAllBytes(new File(folder.getRoot(), "bucket-store/jiaxiaohulian-files/photos/photo.jpg").toPath()));
    }

    @Test
    public void aDownloadWithAnOffsetFetchesOnlyTheRest() throws Exception {
        byte[] bytes = randomBytes(50_000);
        await(reference("docs/report.pdf").putBytes(bytes, null));
        File target = folder.newFile("report.pdf");
        Files.write(target.toPath(), Arrays.copyOf(bytes, 20_000));

        await(reference("docs/report.pdf").getFile(target, 20_000L));

        assertArrayEquals(bytes, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void readingACancelledStreamDownloadFails() throws Exception {
        await(reference("video/lesson.mp4").putBytes(randomBytes(400_000), null));
        AtomicReference<Exception> afterCancel = new AtomicReference<>();
        StreamDownloadTask task = reference("video/lesson.mp4").getStream((state, stream) -> {
            stream.read(new byte[8192]);
            state.getTask().cancel();
            try {
                stream.read(new byte[8192]);
            } catch (Exception e) {
                afterCancel.set(e);
            }
        });
        for (int i = 0; i < 200 && !task.isCanceled(); i++) {
            Thread.sleep(20);
        }
        assertTrue(task.isCanceled());
        assertTrue(String.valueOf(afterCancel.get()), afterCancel.get() instanceof CancelException);
    }

    @Test
    public void updatedMetadataIsReadBack() throws Exception {
        await(reference("notices/week1.txt").putBytes("Sports day".getBytes("UTF-8"), new FileMetadata()));
        FileMetadata update = new FileMetadata();
        update.setCacheControl("no-cache");
        update.setContentType("text/plain");
        update.setCustomMetadata(Collections.singletonMap("grade", "3"));
        await(reference("notices/week1.txt").updateFileMetadata(update));

        FileMetadata read = await(reference("notices/week1.txt").getFileMetadata());
        assertEquals("no-cache", read.getCacheControl());
        assertEquals("text/plain", read.getContentType());
        assertEquals("3", read.getCustomMetadata().get("grade"));
        assertEquals(10, read.getSize());

        assertTrue(await(reference("notices/week1.txt").getDownloadUrl()).toString().contains("?token="));
    }

    @Test
    public void aFolderIsListedInPagesWithItsSubFolders() throws Exception {
        for (String name : new String[] {"class/a.jpg", "class/b.jpg", "class/c.jpg", "class/old/d.jpg"}) {
            await(reference(name).putBytes(new byte[] {1}, null));
        }
        ListResult first = await(reference("class/").list(3, null));
        assertEquals(3, first.getFileList().size());
        ListResult second = await(reference("class/").list(3, first.getPageMarker()));
        assertEquals(0, second.getFileList().size());
        assertEquals("old", second.getDirList().get(0).getName());
        assertNull(second.getPageMarker());
    }

    @Test
    public void aDeletedObjectIsNotFound() throws Exception {
        await(reference("tmp/x.txt").putBytes(new byte[] {1, 2}, null));
        await(reference("tmp/x.txt").delete());
        try {
            await(reference("tmp/x.txt").getFileMetadata());
            throw new AssertionError("metadata of a deleted object");
        } catch (ExecutionException e) {
            assertEquals(StorageException.ERROR_OBJECT_NOT_FOUND, ((StorageException) e.getCause()).getErrorCode());
        }
    }
}
