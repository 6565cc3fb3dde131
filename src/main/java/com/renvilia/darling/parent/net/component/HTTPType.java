/*
 * Lists the four HTTP methods a request can name: GET, PUT, POST and DELETE.
 */
package com.renvilia.darling.parent.net.component;

public enum HTTPType {
    GET,PUT, POST, DELETE
}
