/* Stand-in for KT's olleh in-app purchase SDK: an API response type. */
package com.kt.olleh.inapp.net;

public class Response {
}
