/*
 * Request carrying a type id and a row count that defaults to zero.
 */
package com.altetia.bj.etown.model.req

data class PlateItemReq(val rows: Int = 0, val typeId: String)
