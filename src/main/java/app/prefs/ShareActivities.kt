/*
 * Builds the share data and entry data for the promotional activities and reads the coupon feature
 * switches. Each create function returns a new entity on every call. The coupon entries embed the
 * encrypted user id that SessionManager holds at call time, and each switch check is true only
 * when its stored value equals "1".
 */
package app.prefs

import android.text.TextUtils
import app.session.SessionManager
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.ADItem
import com.altetia.bj.etown.model.entity.ActiveEntity
import com.altetia.bj.etown.model.entity.ShareEntity

/**
 * 活动分享配置
 */
object ShareActivities {
    const val TEST_BASE_URL = "https://test-coupon-app.example"
    const val BASE_URL = "https://coupon-app.example"

    /**
     * Every coupon address below is derived from this; for example, the share address is the
     * coupon H5 root followed by the "#/share" route.
     */
    const val APP_BASE_URL = BASE_URL
    const val COUPON_H5_URL = "$APP_BASE_URL/capital-cause-coupon-mobile/"
    const val COUPON_IMAGE_URL = "http://www.activity-h5.example/images/coupon.jpg"
    const val COUPON_SHARE_URL = "${COUPON_H5_URL}#/share"
    const val COUPON_URL = COUPON_H5_URL
    const val HUODONG_IMAGE_URL = "http://www.activity-h5.example/images/huodong.jpg"

    const val DRAGON_BOAT_URL = "http://h5.events.example/dragonBoat/rice-dumplings.html"
    const val DRAGON_BOAT_SHARE_URL = "$DRAGON_BOAT_URL#/commonShare"


    /**
     * 创建端午活动分享数据
     */
    fun createDragonBoatShare(): ShareEntity {
        return ShareEntity("端午涨知识 追粽赢好礼", DRAGON_BOAT_SHARE_URL, "端午节亦起答题点亮亦城地标，即有机会抽取精美好礼！", 0, "http://h5.events.example/dragonBoat/pic/thumb.jpg")
    }

    /**
     * 创建端午活动入口数据
     */
    fun createDragonBoatActive(): ActiveEntity {
        return ActiveEntity(DRAGON_BOAT_URL, "尚亦城", true, "http://203.0.113.11/special/banner0625.jpg", "亦城追粽 大礼相送", true, createDragonBoatShare())
    }

    /**
     * 创建优惠券分享数据
     */
    fun createCouponShare(): ShareEntity {
        return ShareEntity("千万消费券补贴", COUPON_SHARE_URL, "北京经开区2000万消费券速来领取！", R.drawable.ic_couple_share, "")
    }

    /**
     * 创建优惠券活动入口数据
     */
    fun createCouponActive(): ActiveEntity {
        // The encrypted user id goes into the id query parameter before the hash route, which is
        // "/" here and "/coupon/list" in the list entry.
        return ActiveEntity("$COUPON_H5_URL?id=${SessionManager.instance.encryptedUserId}#/", "尚亦城", true, COUPON_IMAGE_URL, "E-PASS会员", true, createCouponShare())
    }

    fun createCouponListActive(): ActiveEntity {
        return ActiveEntity("$COUPON_H5_URL?id=${SessionManager.instance.encryptedUserId}#/coupon/list", "尚亦城", true, HUODONG_IMAGE_URL, "我的优惠券", true, createCouponShare())
    }

    fun createFromAdItem(adItem: ADItem): ActiveEntity {
        // Any value containing "1" counts, so both "1" and "10" require login.
        val isLoginRequired = adItem.loginRequired.contains("1")
        return adItem.url?.let { url ->
            val picUrl = adItem.picUrl
            // If either url or picUrl is null, the chain yields null and the !! throws
            // NullPointerException.
            picUrl?.let {
                ActiveEntity(url, "尚亦城", isLoginRequired, picUrl, "", false, createDragonBoatShare())
            }
        }!!
    }

    /**
     * TextUtils.equals treats a null status as unequal, so missing config reads as disabled.
     */
    fun isPromoEnabled(): Boolean = TextUtils.equals(SessionManager.instance.coupleSwitchStatus, "1")
    fun isTopEnabled(): Boolean = TextUtils.equals(SessionManager.instance.coupleSwitchConfig.top, "1")
    fun isUserEnabled(): Boolean = TextUtils.equals(SessionManager.instance.coupleSwitchConfig.user, "1")
    fun isDiscountEnabled(): Boolean = TextUtils.equals(SessionManager.instance.coupleSwitchConfig.discount, "1")

    /**
     * Forwards to the outer builders without caching, so each call creates new entities.
     */
    object ActiveEntityHolder {
        fun activeEntity(): ActiveEntity = createDragonBoatActive()
        fun shareEntity(): ShareEntity = createDragonBoatShare()
        fun createCouponActive(): ActiveEntity = ShareActivities.createCouponActive()
        fun createCouponShare(): ShareEntity = ShareActivities.createCouponShare()
    }
}
