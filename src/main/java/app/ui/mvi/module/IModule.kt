package app.ui.mvi.module

import app.data.repo.LocalDataSource

/**
 * Marker for a screen module that fills a repository's local-source slot (PostListModule).
 */
interface IModule : LocalDataSource
