/*
 * Module type that keeps a scheduler provider and declares no members.
 */
package app.post.list

import app.scheduler.SchedulerProvider
import app.ui.mvi.module.IModule

class PostListModule(private val schedulers: SchedulerProvider) : IModule
