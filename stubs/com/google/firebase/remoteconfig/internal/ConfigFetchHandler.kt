/*
 * Stand-in for two internal types of Firebase Remote Config (com.google.firebase:firebase-config,
 * not served here): the fetched config and the fetch's response, which the app's decompiled
 * callback dispatcher names as the types of a task continuation. The stand-in fetch has no server
 * to answer it, so they carry nothing.
 */
package com.google.firebase.remoteconfig.internal

class ConfigContainer

class ConfigFetchHandler {
    class FetchResponse
}
