/*
 * Enumerates seven fixed screen identifiers, from HOME through DASHBOARD.
 */
package com.welmera.app

enum class AppScreen {
    HOME,
    SIGN_IN,
    SIGN_UP,
    BECOME_SELLER,
    POST_PROPERTY,
    TEAM,
    DASHBOARD
}
