/*
 * Stand-in for the Zendesk support SDK (zendesk.support), which no registry here serves. With no
 * Zendesk account to reach, its request provider files each request in a local queue (one per
 * process), stamped with the requester's e-mail from the identity set on Zendesk; it refuses
 * when no identity is set, and there is no provider until Support is initialized from an
 * initialized Zendesk.
 */
package zendesk.support

import com.zendesk.service.ErrorResponse
import com.zendesk.service.ZendeskCallback
import zendesk.core.AnonymousIdentity
import zendesk.core.Zendesk

class CreateRequest {
    var subject: String? = null
    var description: String? = null
    var tags: List<String>? = null
}

class Request(val id: String, val requesterEmail: String?, val subject: String?, val description: String?, val tags: List<String>)

class RequestProvider internal constructor(private val zendesk: Zendesk) {

    val filed: MutableList<Request> = mutableListOf()

    fun createRequest(request: CreateRequest, callback: ZendeskCallback<Request>?) {
        val identity = zendesk.identity as? AnonymousIdentity
        if (identity == null) {
            callback?.onError(ErrorResponse("No identity set on Zendesk"))
            return
        }
        val filedRequest = Request(
            (filed.size + 1).toString(), identity.email, request.subject, request.description, request.tags.orEmpty()
        )
        filed.add(filedRequest)
        callback?.onSuccess(filedRequest)
    }
}

class ProviderStore internal constructor(private val requestProvider: RequestProvider) {
    fun requestProvider(): RequestProvider = requestProvider
}

enum class Support {
    INSTANCE;

    private var providerStore: ProviderStore? = null

    fun init(zendesk: Zendesk) {
        providerStore = if (zendesk.isInitialized) ProviderStore(RequestProvider(zendesk)) else null
    }

    fun provider(): ProviderStore? = providerStore
}
