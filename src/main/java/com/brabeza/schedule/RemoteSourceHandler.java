package com.brabeza.schedule;

/**
 * Hands a remote address to the desktop opener.
 */
public class RemoteSourceHandler {

    public void handle(String path) {
        // Each call uses a new SourceValidator.
        new SourceValidator().validate(path, "");
    }
}
