/*
 * Declares an empty Dagger module that contributes no bindings to components.
 */
package app.di.module

import dagger.Module

@Module
class BareModule
