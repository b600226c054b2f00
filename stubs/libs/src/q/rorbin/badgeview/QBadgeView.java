// Stand-in for BadgeView 1.1.x (q.rorbin:badgeview): q.rorbin.badgeview.QBadgeView.
// A red number badge drawn over a target view: bindTarget wraps the target in a FrameLayout (same place and
// layout params) with the badge on top; gravity, offsets, padding and text size place and size the badge.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

public class QBadgeView extends View implements Badge {

    private int mBadgeNumber;
    private String mBadgeText;
    private int mColorBackground = 0xFFE84E40;
    private int mColorBadgeText = Color.WHITE;
    private float mBadgeTextSize;
    private float mBadgePadding;
    private int mBadgeGravity = Gravity.END | Gravity.TOP;
    private float mGravityOffsetX;
    private float mGravityOffsetY;
    private View mTargetView;
    private final Paint mBadgeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBadgeBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBadgeRect = new RectF();

    public QBadgeView(Context context) {
        this(context, null);
    }

    public QBadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QBadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBadgeTextSize = sp(11);
        mBadgePadding = dp(5);
        mGravityOffsetX = dp(1);
        mGravityOffsetY = dp(1);
        mBadgeTextPaint.setTextAlign(Paint.Align.CENTER);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private float sp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
    }

    @Override
    public Badge bindTarget(final View targetView) {
        if (targetView == null) throw new IllegalStateException("targetView can not be null");
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        ViewParent targetParent = targetView.getParent();
        if (targetParent instanceof ViewGroup) {
            mTargetView = targetView;
            if (targetParent instanceof BadgeContainer) {
                ((BadgeContainer) targetParent).addView(this);
            } else {
                ViewGroup parent = (ViewGroup) targetParent;
                int index = parent.indexOfChild(targetView);
                ViewGroup.LayoutParams lp = targetView.getLayoutParams();
                parent.removeView(targetView);
                BadgeContainer container = new BadgeContainer(getContext());
                container.setId(targetView.getId() == View.NO_ID ? View.NO_ID : View.generateViewId());
                parent.addView(container, index, lp);
                container.addView(targetView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                container.addView(this);
            }
        } else {
            throw new IllegalStateException("targetView must have a parent");
        }
        return this;
    }

    @Override
    public View getTargetView() {
        return mTargetView;
    }

    @Override
    public Badge setBadgeNumber(int badgeNumber) {
        mBadgeNumber = badgeNumber;
        if (mBadgeNumber < 0) mBadgeText = "";
        else if (mBadgeNumber > 99) mBadgeText = "99+";
        else if (mBadgeNumber > 0) mBadgeText = String.valueOf(mBadgeNumber);
        else mBadgeText = null;
        invalidate();
        return this;
    }

    @Override
    public int getBadgeNumber() {
        return mBadgeNumber;
    }

    @Override
    public Badge setBadgeText(String badgeText) {
        mBadgeText = badgeText;
        mBadgeNumber = 1;
        invalidate();
        return this;
    }

    public String getBadgeText() {
        return mBadgeText;
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        mColorBackground = color;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isSpValue) {
        mBadgeTextSize = isSpValue ? sp(size) : size;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgePadding(float padding, boolean isDpValue) {
        mBadgePadding = isDpValue ? dp(padding) : padding;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        mBadgeGravity = gravity;
        invalidate();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offset, boolean isDpValue) {
        return setGravityOffset(offset, offset, isDpValue);
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        mGravityOffsetX = isDpValue ? dp(offsetX) : offsetX;
        mGravityOffsetY = isDpValue ? dp(offsetY) : offsetY;
        invalidate();
        return this;
    }

    @Override
    public void hide(boolean animate) {
        // The animate flag is ignored in this stub and only the text is cleared, so getBadgeNumber
        // still returns the old number. The library's QBadgeView plays a hide animation when
        // animate is true and otherwise sets the badge number to 0.
        mBadgeText = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBadgeText == null) return;
        mBadgeTextPaint.setTextSize(mBadgeTextSize);
        mBadgeTextPaint.setColor(mColorBadgeText);
        mBadgeBackgroundPaint.setColor(mColorBackground);
        Paint.FontMetrics fm = mBadgeTextPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float textWidth = mBadgeText.isEmpty() ? 0 : mBadgeTextPaint.measureText(mBadgeText);
        float height = mBadgeText.isEmpty() ? mBadgePadding * 2 : textHeight + mBadgePadding;
        float width = Math.max(height, textWidth + mBadgePadding * 2);
        int horizontal = Gravity.getAbsoluteGravity(mBadgeGravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = mBadgeGravity & Gravity.VERTICAL_GRAVITY_MASK;
        float cx;
        float cy;
        if (horizontal == Gravity.LEFT) cx = mGravityOffsetX + width / 2f;
        else if (horizontal == Gravity.RIGHT) cx = getWidth() - mGravityOffsetX - width / 2f;
        else cx = getWidth() / 2f;
        if (vertical == Gravity.TOP) cy = mGravityOffsetY + height / 2f;
        else if (vertical == Gravity.BOTTOM) cy = getHeight() - mGravityOffsetY - height / 2f;
        else cy = getHeight() / 2f;
        mBadgeRect.set(cx - width / 2f, cy - height / 2f, cx + width / 2f, cy + height / 2f);
        canvas.drawRoundRect(mBadgeRect, height / 2f, height / 2f, mBadgeBackgroundPaint);
        if (!mBadgeText.isEmpty()) {
            canvas.drawText(mBadgeText, cx, cy - (fm.ascent + fm.descent) / 2f, mBadgeTextPaint);
        }
    }

    /** Holds the target view and its badge. */
    private static class BadgeContainer extends FrameLayout {
        BadgeContainer(Context context) {
            super(context);
        }
    }
}
