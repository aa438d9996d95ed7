/*
 * Copies fifteen R.drawable resource ids into static int constants under the same names, so a
 * drawable can be referenced through this holder instead of R. Each value is the same int
 * R.drawable holds and is fixed when the class initializes.
 */
package app.resources;

import com.zalvafen.topup.R;

/**
 * The app's drawables (R.drawable).
 */
public final class DrawableRes {
    /**
     * Private, so the class only ever serves as a namespace for its constants.
     */
    private DrawableRes() {
    }

    /**
     * The constants are in alphabetical order of resource name.
     */
    public static final int airtel = R.drawable.airtel;
    public static final int banglalink = R.drawable.banglalink;
    public static final int boy = R.drawable.boy;
    public static final int button_graphics_one = R.drawable.button_graphics_one;
    public static final int button_graphics_two = R.drawable.button_graphics_two;
    public static final int edittext_stroke_bg = R.drawable.edittext_stroke_bg;
    public static final int grameenphone = R.drawable.grameenphone;
    public static final int ic_close = R.drawable.ic_close;
    public static final int ic_document_placeholder = R.drawable.ic_document_placeholder;
    public static final int ic_user = R.drawable.ic_user;
    public static final int loan_item_deselect = R.drawable.loan_item_deselect;
    public static final int login_reg_button_bg = R.drawable.login_reg_button_bg;
    public static final int promo_code = R.drawable.promo_code;
    public static final int robi = R.drawable.robi;
    public static final int teletalk = R.drawable.teletalk;
}
