/*
 * Declares an open response type with no members, so other classes can extend it.
 */
package com.altetia.bj.etown.model.resp

open class TraceResp
