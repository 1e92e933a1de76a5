/*
 * Stand-in for the Zendesk core SDK (zendesk.core), which no registry here serves. It keeps the
 * account settings given to init and the identity of the person filing requests, for the
 * stand-in support SDK (zendesk.support.Support) that files the requests.
 */
package zendesk.core

import android.content.Context

interface Identity

class AnonymousIdentity private constructor(val email: String?) : Identity {

    class Builder {
        private var email: String? = null

        fun withEmailIdentifier(email: String?): Builder = apply { this.email = email }

        fun build(): Identity = AnonymousIdentity(email)
    }
}

enum class Zendesk {
    INSTANCE;

    var url: String? = null
        private set
    var identity: Identity? = null
        private set

    val isInitialized: Boolean
        get() = !url.isNullOrBlank()

    fun init(context: Context, url: String, appId: String, clientId: String) {
        this.url = url
    }

    fun setIdentity(identity: Identity) {
        this.identity = identity
    }
}
