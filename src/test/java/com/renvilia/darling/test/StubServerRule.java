package com.renvilia.darling.test;

import org.junit.rules.ExternalResource;

import stubserver.Store;
import stubserver.StubServer;

/** The stub server of one test: started before the test's @Before methods, stopped after its @After ones. */
public class StubServerRule extends ExternalResource {
    private StubServer server;

    @Override
    protected void before() {
        server = StubServer.start("127.0.0.1", 8080);
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Stops the server within the test, as when the network goes. */
    public void stop() {
        server.stop();
    }

    public Store store() {
        return server.store();
    }
}
