/* Stand-in for litesuits-http's HttpMethods (not served). */
package com.litesuits.http.request.param;

public enum HttpMethods {
    Get, Post
}
