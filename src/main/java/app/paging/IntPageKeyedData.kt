/*
 * Holds one page of items with its page index and whether a neighbouring page key exists.
 */
package app.paging

/**
 * 分页数据类
 */
data class IntPageKeyedData<T>(val data: List<T>, val pageIndex: Int, val hasAdjacentPageKey: Boolean) {
    companion object Factory {

        fun <T> create(data: List<T>, pageIndex: Int, hasAdjacentPageKey: Boolean = true): IntPageKeyedData<T> {
            return IntPageKeyedData(data, pageIndex, hasAdjacentPageKey)
        }

        /**
         * The empty page uses index -1 and reports no adjacent key.
         */
        fun <T> empty(): IntPageKeyedData<T> {
            return IntPageKeyedData(emptyList(), -1, false)
        }
    }
}
