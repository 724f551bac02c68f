/*
 * Rewrites a text file in place so that it starts with two badge image tags, one for build status
 * and one for coverage, after deleting any such tags already in it. The file is read byte by byte
 * into a string, edited with regular expressions, then written back under the same path.
 */
package main;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class Main {

    /**
     * Expects the file path, the build status and a coverage percentage (possibly empty) as the
     * three arguments.
     */
    public static void main(String[] args) throws Exception {
        System.out.println(args.length);
        System.out.println(args[0]);
        System.out.println(args[1]);
        System.out.println(args[2]);

        InputStream     is  =   new BufferedInputStream(new FileInputStream(new File(args[0])));
        char[]          cs  =   new char[is.available()];

        // each byte of the file becomes one char
        for (int i = 0; i < cs.length; i++) {
            cs[i] = (char) is.read();
        }
        is.close();
        String  s   =   new String(cs);
        // drop previously generated badges before prepending fresh ones
        s = s.replaceAll("<img(.*status\">\n)", "");
        // Dot does not match newlines here, so each pattern removes text only from an img tag
        // through its matching alt attribute on the same line.
        s = s.replaceAll("<img(.*coverage\">\n)", "");
        // Coverage "90" yields "90%25" (an encoded percent sign) coloured green, "85" is red, and
        // empty yields gray "unknown".
        s =     "<img src=\"https://img.shields.io/badge/build-"    +   args[1]                     +   "-"  +   (args[1].equals("passed") ? "green" : "red")                                               +

                ".svg\" alt=\"status\">\n"                                                                                              +

                "<img src=\"https://img.shields.io/badge/"          +   "coverage"                  +   "-"  +   (args[2].length() == 0 ? "unknown" : args[2])+   (args[2].length() == 0 ? "" : "%25")+   "-"  +   (args[2].length() == 0 ? "gray" : (Double.valueOf(args[2]) > 85 ? "green" : "red"))      +

                ".svg\" alt=\"coverage\">\n"                                                                                            +   s;

        OutputStream    os  =   new BufferedOutputStream(new FileOutputStream(new File(args[0])));

        // ISO_8859_1 turns each char below 256 back into the same byte, so the untouched content
        // is written out unchanged.
        os.write(s.getBytes(StandardCharsets.ISO_8859_1));
        os.close();
    }
}
