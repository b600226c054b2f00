/*
 * A Gson type token that keeps the generic List<PublishContactEntity> type available at runtime
 * despite erasure.
 */
package publish.list

import com.google.gson.reflect.TypeToken
import com.altetia.bj.etown.model.entity.PublishContactEntity

class ContactListTypeToken : TypeToken<List<PublishContactEntity>>()
