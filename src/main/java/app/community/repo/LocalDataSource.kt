package app.community.repo

import app.data.repo.LocalDataSource as BaseLocalDataSource
import app.scheduler.SchedulerProvider

// 本地数据源
class LocalDataSource(
    private val schedulers: SchedulerProvider
) : BaseLocalDataSource
