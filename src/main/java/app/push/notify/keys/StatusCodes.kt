package app.push.notify.keys

// Status codes.
const val STATUS_OK = 200
/**
 * HTTP success codes: 200 for a plain success, 201 for a created resource.
 */
const val STATUS_CREATED = 201
