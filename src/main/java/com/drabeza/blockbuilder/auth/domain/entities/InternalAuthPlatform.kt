/*
 * A closed set of two internal sign-in kinds that carry no data.
 */
package com.drabeza.blockbuilder.auth.domain.entities

sealed class InternalAuthPlatform {
    class MsisdnPin : InternalAuthPlatform()
    class Facebook : InternalAuthPlatform()
}
