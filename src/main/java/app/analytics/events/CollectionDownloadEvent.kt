/*
 * Builds one of two card click-button analytics events by passing eight strings to the
 * FirebaseInteractionEvent constructor. The two-argument constructor uses eventType to pick
 * between two sets of values. The empty constructor always passes the same unguided meditation
 * start values.
 */
package app.analytics.events

import com.drabeza.blockbuilder.analytics.adjust.base.FirebaseInteractionEvent
import com.drabeza.blockbuilder.core.extensions.lowercaseReplaceSpacesWithDash

/**
 * With eventType 1 the collectionName argument is not used in the name; it lands only in
 * eventQuantity. For example, ("X", 1) gives properties "escolher" and quantity "X". Any other
 * value, such as 0 or 2, puts the lowercaseReplaceSpacesWithDash form of the name into eventName
 * and the raw name into eventProperties.
 */
internal class CollectionDownloadEvent : FirebaseInteractionEvent {

    /**
     * eventType 1 tracks the chosen reminder time, any other value the full collection download
     * */
    constructor(collectionName: String, eventType: Int) : super(
        eventName = if (eventType == 1) "exampleapp:meu-perfil:lembrete:horario-do-lembrete"
        else "exampleapp:colecao-${collectionName.lowercaseReplaceSpacesWithDash()}-lista-completa",
        eventCategory = "card",
        eventAction = "click-button",
        eventLabel = if (eventType == 1) "definir-lembrete"
        else "baixar-colecao-completa",
        eventProperties = if (eventType == 1) "escolher" else collectionName,
        eventQuantity = if (eventType == 1) collectionName else "",
        eventContextBusiness = "b2c",
        eventContextAppName = "example-app"
    )

    /**
     * Unguided meditation start
     * */
    constructor() : super(
        eventName = "exampleapp:meditacao-nao-guiada",
        eventCategory = "card",
        eventAction = "click-button",
        eventLabel = "meditacao-nao-guiada",
        eventProperties = "iniciar",
        eventQuantity = "",
        eventContextBusiness = "b2c",
        eventContextAppName = "example-app"
    )
}
