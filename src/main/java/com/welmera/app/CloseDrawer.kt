/*
 * Suspends until the given navigation drawer has finished closing.
 */
package com.welmera.app

import androidx.compose.material3.DrawerState

private suspend fun closeDrawer(drawerState: DrawerState) = drawerState.close()
