package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.altetia.bj.etown.R;
import com.altetia.bj.etown.base.BaseApplication;

import androidx.annotation.NonNull;
import androidx.annotation.CheckResult;
import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

/**
 * Every layout here is inflated with a null root because a toast view has no parent, which is the
 * case the suppressed lint check flags.
 */
@SuppressLint("InflateParams")
public class ToastUtil {

    /**
     * 单例对象
     */
    public static Toast textToast;
    /**
     * Shared by buildToast and makeCenteredToast. Each call cancels the previous one, so only the
     * newest styled or centered toast stays on screen.
     */
    public static Toast customToast;


    @ColorInt
    public static final int colorWhite = Color.parseColor("#FFFFFF");

    @ColorInt
    public static final int colorRed = Color.parseColor("#FD4C5B");

    @ColorInt
    public static final int colorBlue = Color.parseColor("#3F51B5");

    @ColorInt
    public static final int colorGreen = Color.parseColor("#388E3C");

    @ColorInt
    public static final int colorOrange = Color.parseColor("#FFA900");


    /**
     * 显示带图片的吐丝
     *
     * @param msg          信息
     * @param length       时长，Toast.LENGTH_SHORT 或 Toast.LENGTH_LONG
     * @param iconDrawable 图标
     */
    public static void showIconToast(@NonNull String msg,
            int length,
            Drawable iconDrawable) {

        // iconDrawable must be non-null. buildToast throws IllegalArgumentException when an icon
        // is requested but null.
        Toast toast = makeToastFull(BaseApplication.instance, msg, length, iconDrawable, true);
        toast.show();
    }

    /**
     * 显示带图片的吐丝
     *
     * @param msg          信息
     * @param iconDrawable 图标
     */
    public static void showIconToastDefault(
            @NonNull String msg,
            Drawable iconDrawable) {

        Toast toast = makeToastFull(BaseApplication.instance, msg, Toast.LENGTH_SHORT, iconDrawable, true);
        toast.show();

    }


    /**
     * View.setBackground exists from API 16. Older releases only have setBackgroundDrawable.
     */
    public static final void setViewBackground(@NonNull View v, Drawable d) {
        if (Build.VERSION.SDK_INT >= 16) {
            v.setBackground(d);
        } else {
            v.setBackgroundDrawable(d);
        }
    }


    @SuppressLint("ShowToast")
    public static void showAppResourceToast(int string) {
        //显示吐丝
        if (textToast == null) {
            // Created once with the application context and LENGTH_LONG. After that, only the text
            // changes.
            textToast = Toast.makeText(
                    BaseApplication.instance,
                    BaseApplication.instance.getString(string),
                    Toast.LENGTH_LONG);
        } else {
            textToast.setText(BaseApplication.instance.getString(string));
        }

        textToast.show();
    }

    /**
     * A simple operation that wraps
     * {@code showToast(context, context.getString(strRes), timeout);} in a
     * simple interface instead.
     * <p>
     * For example:
     * </p>
     * <p>
     * <code>
     * showContextResourceToast(this, R.string.errorAuth, Toast.LENGTH_LONG);
     * </code>
     * </p>
     *
     * @param context The context used to create the Toast and obtain the
     *                string.
     * @param length  Either {@link android.widget.Toast#LENGTH_LONG} or
     *                {@link android.widget.Toast#LENGTH_SHORT}.
     * @param strRes  The string resource identifier for the desired string.
     */
    public static void showContextResourceToast(Context context, int strRes,
            int length) {
        showToast(context, context.getString(strRes), length);
    }

    /**
     * Shows a {@link android.widget.Toast} containing <i>msg</i> for
     * <b>length</b> time.
     * <p>
     * Example:
     * </p>
     * <p>
     * <code>ToastUtil.showToast(this, "This is a toast.", Toast.LENGTH_SHORT);</code>
     * </p>
     *
     * @param context The context to use.
     * @param msg     The message to show in on-screen toast.
     * @param length  Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    @SuppressLint("ShowToast")
    public static void showToast(Context context, String msg, int length) {
        // textToast is shared with showAppResourceToast and showTextToast. The context's
        // application context and length only take effect when the toast is first created; any
        // later call from any of the three just replaces the text and shows the same toast again.
        if (textToast == null) {
            textToast = Toast.makeText(context.getApplicationContext(), msg, length);
        } else {
            textToast.setText(msg);
        }

        textToast.show();
    }

    /**
     * Shows a {@link android.widget.Toast} containing <i>msg</i>, long or short.
     * <p>
     * Example:
     * </p>
     * <p>
     * <code>ToastUtil.showToastByLength(this, "This is a toast.", true);</code>
     * </p>
     *
     * @param context The context to use.
     * @param msg     The message to show in on-screen toast.
     * @param isLong  true shows it long, false shows it short
     */
    public static void showToastByLength(Context context, String msg,
            boolean isLong) {
        // Builds an independent toast on each call and leaves textToast untouched, so repeated
        // calls queue instead of replacing one another.
        if (isLong) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 显示默认吐丝
     *
     * @param message 信息
     */
    public static void showTextToast(String message) {
        //显示吐丝
        if (textToast == null) {
            textToast = Toast.makeText(BaseApplication.instance, message, Toast.LENGTH_LONG);
        } else {
            textToast.setText(message);
        }

        textToast.show();
    }


    /**
     * 显示长吐丝
     *
     * @param string 信息
     */
    public static void showLongResourceToast(int string) {
        // A new toast per call; it does not go through the shared textToast.
        Toast.makeText(BaseApplication.instance, BaseApplication.instance.getString(string),
                Toast.LENGTH_LONG).show();
    }

    /**
     * 显示长吐丝
     *
     * @param message 信息
     */
    public static void showLongToast(String message) {
        Toast.makeText(BaseApplication.instance, message,
                Toast.LENGTH_LONG).show();
    }

    /**
     * 显示短吐丝
     *
     * @param string 信息
     */
    public static void showShortResourceToast(int string) {
        Toast.makeText(BaseApplication.instance, BaseApplication.instance.getString(string),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示短吐丝
     *
     * @param message 信息
     */
    public static void showShortToast(String message) {
        Toast.makeText(BaseApplication.instance, message,
                Toast.LENGTH_SHORT).show();
    }

    public static final String condensedFont = "sans-serif-condensed";

    @CheckResult
    public static Toast makeSuccessToast(@NonNull Context context, @NonNull String message) {
        return makeSuccessToastFull(context, message, Toast.LENGTH_SHORT, true);
    }

    /**
     * Shows a styled success toast with the given duration.
     *
     * @param message
     * @param duration either {@link Toast#LENGTH_SHORT} or {@link Toast#LENGTH_LONG}
     */
    public static void showSuccessToastWithDuration(@NonNull String message,
            int duration) {
        makeSuccessToastFull(BaseApplication.instance, message, duration, true).show();
    }

    @CheckResult
    public static Toast makeSuccessToastWithDuration(@NonNull Context context, @NonNull String message,
            int duration) {
        return makeSuccessToastFull(context, message, duration, true);
    }

    @CheckResult
    public static Toast makeSuccessToastFull(@NonNull Context context, @NonNull String message,
            int duration, boolean withIcon) {

        // Success style is white text on a green-tinted frame with a check icon. The error and
        // fail builders follow the same pattern with orange and red.
        Drawable icnSuccess = getDrawableCompat(context, R.drawable.ic_check_white_48dp);
        return buildToast(context, message, icnSuccess, colorWhite, colorGreen, duration, withIcon, true);
    }


    public static Toast makeAppSuccessToast(@NonNull String message,
            int duration,
            boolean withIcon) {
        Drawable icnSuccess = getDrawableCompat(BaseApplication.instance, R.drawable.ic_check_white_48dp);
        return buildToast(BaseApplication.instance, message, icnSuccess, colorWhite, colorGreen, duration, withIcon, true);
    }

    /**
     * Shows a styled success toast using the {@link Toast#LENGTH_SHORT} duration.
     *
     * @param message
     */
    public static void showSuccessToast(@NonNull String message) {
        makeSuccessToastFull(BaseApplication.instance, message, Toast.LENGTH_SHORT, true).show();
    }

    /**
     * Toast frame tinted with the given color.
     */
    public static final Drawable getTintedFrame(@NonNull Context context, @ColorInt int color) {
        // The cast requires toast_frame to be a nine-patch; any other drawable type throws
        // ClassCastException. SRC_IN keeps the frame's alpha and replaces its colors with the
        // tint, so the frame's shape is preserved.
        NinePatchDrawable ninePatchDrawable = (NinePatchDrawable) getDrawableCompat(context, R.drawable.toast_frame);
        ninePatchDrawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        return ninePatchDrawable;
    }

    @CheckResult
    public static Toast makeErrorToast(@NonNull Context context, @NonNull String message) {
        return makeErrorToastFull(context, message, Toast.LENGTH_SHORT, true);
    }

    /**
     * Shows a styled error toast with the given duration.
     *
     * @param message
     * @param duration either {@link Toast#LENGTH_SHORT} or {@link Toast#LENGTH_LONG}
     */
    public static void showErrorToastWithDuration(@NonNull String message,
            int duration) {
        makeErrorToastFull(BaseApplication.instance, message, duration, true).show();
    }

    @CheckResult
    public static Toast makeErrorToastWithDuration(@NonNull Context context, @NonNull String message,
            int duration) {
        return makeErrorToastFull(context, message, duration, true);
    }

    @CheckResult
    public static Toast makeErrorToastFull(@NonNull Context context, @NonNull String message,
            int duration, boolean withIcon) {

        Drawable icnError = getDrawableCompat(context, R.drawable.ic_error_outline_white_48dp);
        return buildToast(context, message, icnError, colorWhite, colorOrange, duration, withIcon, true);
    }


    public static Toast makeAppErrorToast(@NonNull String message,
            int duration,
            boolean withIcon) {
        Drawable icnError = getDrawableCompat(BaseApplication.instance, R.drawable.ic_error_outline_white_48dp);
        return buildToast(BaseApplication.instance, message, icnError, colorWhite, colorOrange, duration, withIcon, true);
    }

    /**
     * Shows a styled error toast using the {@link Toast#LENGTH_SHORT} duration.
     *
     * @param message
     */
    public static void showErrorToast(@NonNull String message) {
        makeErrorToastFull(BaseApplication.instance, message, Toast.LENGTH_SHORT, true)
                .show();
    }

    @CheckResult
    public static Toast makeFailToast(@NonNull Context context, @NonNull String message) {
        return makeFailToastFull(context, message, Toast.LENGTH_SHORT, true);
    }

    /**
     * Shows a styled fail toast with the given duration.
     *
     * @param message
     * @param duration either {@link Toast#LENGTH_SHORT} or {@link Toast#LENGTH_LONG}
     */
    public static void showFailToastWithDuration(@NonNull String message,
            int duration) {
        makeFailToastFull(BaseApplication.instance, message, duration, true).show();
    }

    @CheckResult
    public static Toast makeFailToastWithDuration(@NonNull Context context, @NonNull String message,
            int duration) {
        return makeFailToastFull(context, message, duration, true);
    }

    @CheckResult
    public static Toast makeFailToastFull(@NonNull Context context, @NonNull String message,
            int duration, boolean withIcon) {

        Drawable icnClear = getDrawableCompat(context, R.drawable.ic_clear_white_48dp);
        return buildToast(context, message, icnClear, colorWhite, colorRed, duration, withIcon, true);
    }


    public static Toast makeAppFailToast(@NonNull String message,
            int duration,
            boolean withIcon) {
        Drawable icnClear = getDrawableCompat(BaseApplication.instance, R.drawable.ic_clear_white_48dp);
        return buildToast(BaseApplication.instance, message, icnClear, colorWhite, colorRed, duration, withIcon, true);
    }

    /**
     * Shows a styled fail toast using the {@link Toast#LENGTH_SHORT} duration.
     *
     * @param message
     */
    public static void showFailToast(@NonNull String message) {
        makeFailToastFull(BaseApplication.instance, message, Toast.LENGTH_SHORT, true).show();
    }

    public static final Drawable getDrawableCompat(
            @NonNull Context context, @DrawableRes int id)
    {
        if (Build.VERSION.SDK_INT >=
                Build.VERSION_CODES.LOLLIPOP) {
            // Context.getDrawable was added in API 21. Before that, only the Resources overload
            // without a theme is available.
            return context.getDrawable(id);

        } else {
            return context.getResources().getDrawable(id);
        }
    }

    @CheckResult
    public static Toast makeInfoToast(@NonNull Context context, @NonNull String message) {
        return makeInfoToastFull(context, message, Toast.LENGTH_SHORT, true);
    }

    /**
     * Shows a styled info toast with the given duration.
     *
     * @param message
     * @param duration either {@link Toast#LENGTH_SHORT} or {@link Toast#LENGTH_LONG}
     */
    public static void showInfoToastWithDuration(@NonNull String message,
            int duration) {
        makeInfoToastFull(BaseApplication.instance, message, duration, true).show();
    }

    @CheckResult
    public static Toast makeInfoToastWithDuration(@NonNull Context context, @NonNull String message,
            int duration) {
        return makeInfoToastFull(context, message, duration, true);
    }

    @CheckResult
    public static Toast makeInfoToastFull(@NonNull Context context, @NonNull String message,
            int duration, boolean withIcon) {

        Drawable icnInfo = getDrawableCompat(context, R.drawable.ic_info_outline_white_48dp);
        return buildToast(context, message, icnInfo, colorWhite, colorBlue, duration, withIcon, true);
    }


    public static Toast makeAppInfoToast(@NonNull String message,
            int duration,
            boolean withIcon) {
        Drawable icnInfo = getDrawableCompat(BaseApplication.instance, R.drawable.ic_info_outline_white_48dp);
        return buildToast(BaseApplication.instance, message, icnInfo, colorWhite, colorBlue, duration, withIcon, true);
    }


    /**
     * Shows a styled info toast using the {@link Toast#LENGTH_SHORT} duration.
     *
     * @param message
     */
    public static void showInfoToast(@NonNull String message) {
        makeInfoToastFull(BaseApplication.instance, message, Toast.LENGTH_SHORT, true).show();
    }

    // Factory methods for creating a single toast
    @CheckResult
    public static Toast makePlainToast(@NonNull Context context, @NonNull String message) {
        // Passing a null icon is allowed here only because withIcon is false.
        return makeToastFull(context, message, Toast.LENGTH_SHORT, null, false);
    }

    /**
     * Shows a toast with the untinted frame and no icon.
     *
     * @param message
     * @param duration either {@link Toast#LENGTH_SHORT} or {@link Toast#LENGTH_LONG}
     */
    public static void showPlainToastWithDuration(@NonNull String message,
            int duration) {
        makeToastFull(BaseApplication.instance, message, duration, null, false).show();
    }

    @CheckResult
    public static Toast makePlainToastWithDuration(@NonNull Context context, @NonNull String message,
            int duration) {
        return makeToastFull(context, message, duration, null, false);
    }

    @CheckResult
    public static Toast makeIconToast(@NonNull Context context, @NonNull String message,
            int duration, Drawable icon) {
        return makeToastFull(context, message, duration, icon, true);
    }

    @CheckResult
    public static Toast makeToastFull(@NonNull Context context, @NonNull String message,
            int duration, Drawable icon, boolean withIcon) {
        // The frame is still drawn, just untinted; see makeIconToastNoFrame.
        return makeIconToastNoFrame(context, message, icon, colorWhite, duration, withIcon);
    }

    @CheckResult
    public static Toast makeIconToastDefault(@NonNull Context context, @NonNull String message,
            Drawable icon) {
        return makeToastFull(context, message, Toast.LENGTH_SHORT, icon, true);
    }

    public static Toast makeAppIconToast(@NonNull String message,
            int duration,
            Drawable icon,
            boolean withIcon) {
        return makeIconToastNoFrame(BaseApplication.instance, message, icon, colorWhite, duration, withIcon);
    }

    /**
     * Shows a toast with the untinted frame and no icon using the {@link Toast#LENGTH_SHORT}
     * duration.
     *
     * @param message
     */
    public static void showPlainToast(@NonNull String message) {
        makeToastFull(BaseApplication.instance, message, Toast.LENGTH_SHORT, null, false).show();
    }

    /**
     * 创建带图片的吐丝
     *
     * @param context         上下文
     * @param message         信息
     * @param img             图片资源
     * @param textColor       文字颜色
     * @param backgroundColor 背景着色
     * @param duration        时长
     * @param hasIcon         是否有图片
     * @param tinted          是否给背景着色
     */
    @CheckResult
    public static Toast makeCustomToastRes(@NonNull Context context, @NonNull String message,
            @DrawableRes int img,
            @ColorInt int textColor,
            @ColorInt int backgroundColor,
            int duration,
            boolean hasIcon,
            boolean tinted) {
        return buildToast(context, message, getDrawableCompat(context, img), textColor, backgroundColor, duration, hasIcon, tinted);
    }

    /**
     * @param context    The context you want to build the Toast from
     * @param message    The message you want to display
     * @param icon       The icon to be used as drawable
     * @param textColor  The text color
     * @param tintColor  Color to tint the frame with
     * @param duration   How long to display the message.
     * @param hasIcon    Whether or not an icon will be displayed
     * @param isTinted   Whether the frame is tinted with tintColor
     */
    @CheckResult
    public static Toast buildToast(@NonNull Context context, @NonNull String message,
            Drawable icon,
            @ColorInt int textColor,
            @ColorInt int tintColor,
            int duration,
            boolean hasIcon,
            boolean isTinted){

        if (customToast == null) {
            //创建吐丝
            customToast = new Toast(context);
        } else {
            // Cancelling first removes the earlier toast from the screen or the queue. A burst of
            // calls therefore shows only the last message instead of a backlog.
            customToast.cancel();
            customToast = null;
            customToast = new Toast(context);
        }
        
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh view is inflated for every toast. toast_layout must contain the ids toast_icon
        // and toast_text.
        View layout = inflater.inflate(R.layout.toast_layout, null);

        ImageView toastIcon = layout.findViewById(R.id.toast_icon);
        TextView toastText = layout.findViewById(R.id.toast_text);

        Drawable frame = isTinted ? getTintedFrame(context, tintColor) : getDrawableCompat(context, R.drawable.toast_frame);

        setViewBackground(layout, frame);

        // When hasIcon is true, icon must be non-null, and the check throws from the make or show
        // call itself. The message names 'withIcon', the caller-facing flag that is passed through
        // as hasIcon.
        if (hasIcon) {
            if (icon == null) {
                throw new IllegalArgumentException("Avoid passing 'icon' as null if 'withIcon' is set to true");
            }

            // The icon is applied as the ImageView's background, so it fills the view's bounds
            // rather than being scaled as a source image.
            setViewBackground(toastIcon, icon);
        } else {
            // GONE rather than INVISIBLE, so the empty icon slot takes no space beside the text.
            toastIcon.setVisibility(View.GONE);
        }

        toastText.setTextColor(textColor);
        toastText.setText(message);
        toastText.setTypeface(Typeface.create(condensedFont, Typeface.NORMAL));

        customToast.setView(layout);

        // duration is expected to be Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
        customToast.setDuration(duration);
        return customToast;

    }

    /**
     * Builds a Toast with the untinted frame.
     *
     * @param context   The context you want to build the Toast from
     * @param message   The message you want to display
     * @param icon      The icon to be used as drawable
     * @param textColor The text color
     * @param duration  The desired duration for the Toast
     * @param hasIcon   Whether or not an icon will be displayed
     */
    @CheckResult
    public static Toast makeIconToastNoFrame(@NonNull Context context, @NonNull String message,
            Drawable icon,
            @ColorInt int textColor,
            int duration,
            boolean hasIcon) {
        // The -1 tint is never read because isTinted is false, so the plain toast_frame is used as
        // it is.
        return buildToast(context, message, icon, textColor, -1, duration, hasIcon, false);
    }

    /**
     * Starts at 0, so the first press is always more than 2000 ms later and always shows the hint.
     */
    public static long lastBackPressTime = 0;

    // Returns true when back is pressed again within two seconds; otherwise shows a hint.
    public static boolean confirmBackPressExit() {
        // Example: a press at t=10,000 ms shows the hint and stores 10,000. A press at 11,500
        // (1,500 ms later) returns true, while one at 12,500 would show the hint again. A true
        // result does not update the timestamp, so any press within 2,000 ms of the last hint
        // returns true.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            // Goes through makeCenteredToast, so it cancels any styled toast currently held in
            // customToast.
            ToastUtil.makeCenteredToast(BaseApplication.instance, "再按一次退出", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
            return false;
        }
        return true;
    }


    /**
     * Builds a centered toast with a plain text layout.
     *
     * @param context  The context you want to build the Toast from
     * @param message  The message you want to display
     * @param duration The desired duration for the Toast
     */
    @CheckResult
    public static Toast makeCenteredToast(@NonNull Context context, @NonNull String message, int duration) {

        if (customToast == null) {
            //创建吐丝
            customToast = new Toast(context);
        } else {
            customToast.cancel();
            customToast = null;
            customToast = new Toast(context);
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // layout_toast_etown must contain a TextView with id toast_text. This path sets no icon,
        // frame or text color.
        View layout = inflater.inflate(R.layout.layout_toast_etown, null);

        TextView toastText = layout.findViewById(R.id.toast_text);
        toastText.setText(message);

        // Centered with zero offsets, whereas buildToast keeps the platform's default gravity.
        customToast.setGravity(Gravity.CENTER, 0, 0);

        customToast.setView(layout);
        customToast.setDuration(duration);
        return customToast;

    }

}
