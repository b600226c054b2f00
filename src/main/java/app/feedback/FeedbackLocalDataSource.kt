/*
 * Local side of the feedback repository; holds the schedulers and adds no methods.
 */
package app.feedback

import app.data.repo.LocalDataSource
import app.scheduler.SchedulerProvider

class FeedbackLocalDataSource(val schedulers: SchedulerProvider) : LocalDataSource{
}
