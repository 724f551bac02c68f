/*
 * Checks that Main rewrites a readme's status and coverage badges in place. Each test writes a
 * temporary file, runs Main.main with its path, a status and a coverage value, then reads the file
 * back. Files are written and read as ISO-8859-1, so the non-ASCII text after the badges must come
 * back byte for byte.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class MainTest {

    private static final String BADGE   =   "<img src=\"https://img.shields.io/badge/";

    private static File write(String content) throws Exception {
        File    file    =   File.createTempFile("readme", ".md");
        file.deleteOnExit();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.ISO_8859_1));
        return file;
    }

    private static String run(File file, String status, String coverage) throws Exception {
        Main.main(new String[] {file.getPath(), status, coverage});
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
    }

    @Test
    public void replacesOldBadgesAndKeepsTheRest() throws Exception {
        // The é checks that text outside the badges keeps its encoding through the rewrite.
        String  rest    =   "# Title\ntext \u00e9\n";
        File    file    =   write(BADGE + "build-failed-red.svg\" alt=\"status\">\n"
                        +   BADGE + "coverage-50%25-red.svg\" alt=\"coverage\">\n" + rest);
        // Both old red badges are replaced: "passed" gives a green build badge and 90 gives a
        // green coverage badge.
        assertEquals(BADGE + "build-passed-green.svg\" alt=\"status\">\n"
                +   BADGE + "coverage-90%25-green.svg\" alt=\"coverage\">\n" + rest, run(file, "passed", "90"));
    }

    @Test
    public void appliesTheBadgeRulesAndLeavesTheFileOnABadCoverage() throws Exception {
        // Coverage 85 still gets a red badge, while 90 above gets green.
        String  result  =   run(write(""), "failed", "85");
        assertTrue(result.contains("build-failed-red.svg"));
        assertTrue(result.contains("coverage-85%25-red.svg"));
        // An empty coverage string gives a gray "unknown" badge instead of a number.
        assertTrue(run(write(""), "passed", "").contains("coverage-unknown-gray.svg"));

        File    file    =   write("text\n");
        // Non-numeric coverage throws before anything is written, so the file keeps its original
        // content.
        assertThrows(NumberFormatException.class, () -> run(file, "passed", "abc"));
        assertEquals("text\n", Files.readString(file.toPath()));
    }
}
