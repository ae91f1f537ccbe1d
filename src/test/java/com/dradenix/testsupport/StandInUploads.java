package com.dradenix.testsupport;

import java.io.IOException;
import java.nio.file.Files;

/**
 * The stand-in server keeps what the app sends (comments, votes, contact forms) in its upload folder
 * (-Dstubserver.uploads). A test class that counts what it finds there gives its test a new empty folder
 * of its own, and puts the setting back when it is done.
 */
public final class StandInUploads {

    private static String before;

    private StandInUploads() {
    }

    /** Points the uploads at a new empty folder (its name starts with prefix); call before StubServer.start(). */
    public static void ownFolder(String prefix) throws IOException {
        before = System.getProperty("stubserver.uploads");
        System.setProperty("stubserver.uploads", Files.createTempDirectory(prefix).toString());
    }

    /** Back to the folder set before ownFolder. */
    public static void restore() {
        if (before == null) {
            System.clearProperty("stubserver.uploads");
        } else {
            System.setProperty("stubserver.uploads", before);
        }
    }
}
