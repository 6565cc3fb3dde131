package com.model;

/**
 * Login of the video server: its address and port, and the monitor account.
 */
public class JXIAccount {
    private String addressIP;
    private int port;
    private String account;
    private String password;

    /**
     * Keeps the values as given; nothing here checks the address, the port range or an empty
     * account.
     */
    public JXIAccount(String addressIP, int port, String account, String password) {
        this.addressIP = addressIP;
        this.port = port;
        this.account = account;
        this.password = password;
    }

    public String getAddressIP() {
        return addressIP;
    }

    public int getPort() {
        return port;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }
}
