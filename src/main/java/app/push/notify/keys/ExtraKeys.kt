/*
 * String keys for values passed between screens in extras, plus a cache lifetime measured in
 * seconds.
 */
package app.push.notify.keys

// Keys for extra data.
const val EXTRA_KEY_DATA = "extra_key_data"
const val CHANNEL_ID = "channel_id"
const val CHANNEL_TYPE = "channel_type"
const val CHANNEL_TITLE = "channel_title"
const val IMAGE_URL = "image_url"
const val CONTAINER_INFO = "container_info"
const val KEY_INDEX = "key_index"
const val DEFAULT_PAGE_INDEX = "default_page_index"
const val KEYWORD = "keyword"
const val USER_ID = "user_id"

/**
 * Long value of 60 seconds.
 */
const val CACHE_TTL_SECONDS = 60L
