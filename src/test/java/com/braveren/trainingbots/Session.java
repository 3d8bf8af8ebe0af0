package com.braveren.trainingbots;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import standin.StandInServer;

/** The stand-in server in a folder of its own, with the plug-in loaded from the test class path. */
final class Session {
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final StandInServer server;

    Session(File root) throws IOException {
        // Autoflush keeps printed complete by the time run reads it.
        server = new StandInServer(root, new PrintStream(printed, true, StandardCharsets.UTF_8));
        server.load(Session.class.getClassLoader());
    }

    /** Types the lines and returns what the server printed for them. */
    String run(String... lines) {
        // Cleared first, so run returns only what its own lines printed.
        printed.reset();
        for (String line : lines) {
            server.handle(line);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }
}
