/*
 * Empty class with no members and no constructor parameters.
 */
package app.paging

class PagingPlaceholder
