/*
 * Declares a Dagger module with no provider methods, so including it adds no bindings.
 */
package app.di.factory.home

import dagger.Module

@Module
class EmptyModule
