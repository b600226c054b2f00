package app.optics

/**
 * 光学类型枚举
 */
enum class OpticKind {

    /**
     * Isomorphism (同构)
     */
    ISO,

    /**
     * Lens (镜头)
     */
    LENS,

    /**
     * Prism (棱镜)
     */
    PRISM,

    /**
     * Optional (可选)
     */
    OPTIONAL,

    /**
     * DSL (专用领域语言)
     */
    DSL;
}
