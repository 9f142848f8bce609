/*
 * Names four HTTP request verbs as enum constants.
 */
package com.ixvozo.toolkit.zen.net;

public enum HttpMethod {

    PUT,
    POST,
    GET,
    DELETE

}
