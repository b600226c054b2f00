/*
 * Models an ad response as a plain list of ADItem entries.
 */
package com.altetia.bj.etown.model.bean

class ADResponse : ArrayList<ADItem>()
