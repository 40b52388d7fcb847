/*
 * Zips a folder holding a.txt and db/pos.db into logs.zip with FileArchiveTask. It then extracts
 * the archive into a fresh folder with ZipExtractTask and checks that both files come back, with
 * their content, under the folder's own name logs/. The last progress report must give 11 for both
 * done and total. That is the byte count of the two files: 7 for "day one" plus 4 for "rows".
 */
package archive;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import core.ArchiveConfig;
import model.ArchiveOptions;
import model.DateTimeUtil;
import model.ExtractSettings;
import model.SessionHelper;

public class ZipExtractTaskTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void folderIsZippedWithItsNameAndExtractedBack() throws Exception {
        File src = tmp.newFolder("logs");
        Files.write(new File(src, "a.txt").toPath(), "day one".getBytes(StandardCharsets.UTF_8));
        new File(src, "db").mkdir();
        Files.write(new File(src, "db/pos.db").toPath(), "rows".getBytes(StandardCharsets.UTF_8));
        File zip = new File(tmp.getRoot(), "logs.zip");

        // The checks below expect entries under the folder name, so the archive must be written
        // with that name as the prefix.
        new FileArchiveTask(new DateTimeUtil(zip, StandardCharsets.UTF_8), null, new ArchiveConfig(StandardCharsets.UTF_8), null)
                .execute(new FileArchiveTask.FileTaskParams(src, new ArchiveOptions(true), new SessionHelper(4096)));
        File out = tmp.newFolder("out");
        long[] progress = new long[2];
        // The callback keeps only the latest (done, total) pair, so the asserts see the final
        // report.
        new ZipExtractTask(new DateTimeUtil(zip, StandardCharsets.UTF_8), null, new ExtractSettings(), (done, total) -> {
            progress[0] = done;
            progress[1] = total;
        }).execute(new ZipExtractTask.ZipTaskParams(out.getPath(), new SessionHelper(4096)));

        assertEquals("day one", new String(Files.readAllBytes(new File(out, "logs/a.txt").toPath()), StandardCharsets.UTF_8));
        assertEquals("rows", new String(Files.readAllBytes(new File(out, "logs/db/pos.db").toPath()), StandardCharsets.UTF_8));
        assertEquals(11, progress[0]);
        assertEquals(11, progress[1]);
    }
}
