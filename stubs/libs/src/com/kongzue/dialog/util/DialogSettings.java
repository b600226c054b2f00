// Stand-in for Kongzue DialogV3 3.2.x (com.kongzue.dialog_v3:dialog): com.kongzue.dialog.util.DialogSettings.
package com.kongzue.dialog.util;

public class DialogSettings {

    public enum STYLE {
        STYLE_MATERIAL, STYLE_KONGZUE, STYLE_IOS, STYLE_MIUI
    }

    /** Global look of the dialogs (kept for the callers; the stand-in dialogs have one look). */
    public static STYLE style = STYLE.STYLE_MATERIAL;
}
