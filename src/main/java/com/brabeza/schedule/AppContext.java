package com.brabeza.schedule;

/**
 * The program's connection to the sync server, as the settings name it.
 */
public class AppContext {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final AppContext instance = new AppContext();

    private final Server server = new Server();

    public static AppContext getInstance() {
        return instance;
    }

    public Server getServer() {
        return server;
    }

    /**
     * The sync server the program talks to.
     */
    public static class Server {

        /**
         * @return the signed-in user (the user name of the settings)
         */
        public String getUser() {
            // Read from the settings on each call, so a changed user name applies at once.
            return Session.userName().get();
        }
    }
}
