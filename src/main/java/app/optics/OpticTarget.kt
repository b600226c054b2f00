package app.optics

/**
 * 标记注解，用于标识目标类及其 optics 类型
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.SOURCE)
annotation class OpticTarget(val targets: Array<OpticKind> = []) {
}
