package app.injector.splash

// Splash 相关常量
const val DEFAULT_DELAY = 10L
