// Stand-in for BadgeView 1.1.x (q.rorbin:badgeview): q.rorbin.badgeview.Badge - the badge setters (chainable).
package q.rorbin.badgeview;

import android.view.View;

/**
 * Declares fewer methods than the library's Badge, which also has setters such as setShowShadow
 * and setBadgeTextColor.
 */
public interface Badge {
    Badge setBadgeNumber(int badgeNum);

    int getBadgeNumber();

    Badge setBadgeText(String badgeText);

    Badge setBadgeBackgroundColor(int color);

    Badge setBadgeTextSize(float size, boolean isSpValue);

    Badge setBadgePadding(float padding, boolean isDpValue);

    Badge setBadgeGravity(int gravity);

    Badge setGravityOffset(float offset, boolean isDpValue);

    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    Badge bindTarget(View view);

    View getTargetView();

    void hide(boolean animate);
}
