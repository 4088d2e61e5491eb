/*
 * Checks FileUtil's name, extension and size helpers and SizeFormatter's byte display with fixed
 * examples. The size cases write a real 1536-byte file into a TemporaryFolder. The folder is
 * removed after each test.
 */
package com.drariro.aizzppt.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

/** The file name, extension and size rules that the upload, import and download screens show and branch on. */
public class FileUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void namesAndExtensionsOfPathsAndUrls() {
        // The query string is dropped before the name is taken, even though it contains a '/', so
        // the name comes from the path only.
        assertEquals("年终总结.pptx", FileUtil.getFileNameAndEx("http://127.0.0.1:8080/files/年终总结.pptx?token=a/b"));
        // Only the last dot of the file name counts. The dot in the "v1.2" folder does not.
        assertEquals("pptx", FileUtil.getExtensionName("/sdcard/v1.2/report.final.pptx"));
        // A name with no dot has no extension, even when a folder in the path has one.
        assertEquals("", FileUtil.getExtensionName("/sdcard/v1.2/README"));
        assertEquals("report.final", FileUtil.getFileNameWithoutSuffix("/sdcard/report.final.pptx"));
        // null gives an empty string, not an exception.
        assertEquals("", FileUtil.getFileNameAndEx(null));
    }

    @Test
    public void sizesOfFilesAsShown() throws Exception {
        File file = folder.newFile("a.pdf");
        Files.write(file.toPath(), new byte[1536]);
        assertEquals(1536, FileUtil.getFileSize(file.getPath()));
        // A missing file has size 0, not an exception.
        assertEquals(0, FileUtil.getFileSize(file.getPath() + ".missing"));
        // 1536 / 1024 = 1.5, shown with two decimals as "1.50KB".
        assertEquals("1.50KB", SizeFormatter.format(FileUtil.getFileSize(file.getPath())));
        // Sizes below 1024 stay in bytes and have no decimals.
        assertEquals("1023B", SizeFormatter.format(1023));
        assertEquals("5.00MB", SizeFormatter.format(5L * 1024 * 1024));
        assertEquals("2.00GB", SizeFormatter.format(2L * 1024 * 1024 * 1024));
    }
}
