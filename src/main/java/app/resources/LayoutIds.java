/*
 * Mirrors thirty R.layout resource ids as static int constants under the same names. Each constant
 * holds exactly the int that R.layout assigns, so passing either one to an inflater or to
 * setContentView gives the same layout. Android regenerates resource ids on each build, so the
 * values are read from R rather than written as literals, which keeps this holder in step with the
 * resources.
 */
package app.resources;

import com.zalvafen.topup.R;

/**
 * The app's layouts (R.layout).
 */
public final class LayoutIds {
    /**
     * Private, so the class is only a namespace for its constants.
     */
    private LayoutIds() {
    }

    /**
     * The constants are sorted alphabetically by resource name. A constant here and its R.layout
     * field are the same id; for example, BankAdapter inflates R.layout.m_banking_item_lay, which
     * equals LayoutIds.m_banking_item_lay.
     */
    public static final int activity_addmoney = R.layout.activity_addmoney;
    public static final int activity_all_banks = R.layout.activity_all_banks;
    public static final int activity_bank_gateway = R.layout.activity_bank_gateway;
    public static final int activity_chat = R.layout.activity_chat;
    public static final int activity_company = R.layout.activity_company;
    public static final int activity_complain = R.layout.activity_complain;
    public static final int activity_history = R.layout.activity_history;
    public static final int activity_recharge = R.layout.activity_recharge;
    public static final int activity_user_verify = R.layout.activity_user_verify;
    public static final int activity_verify = R.layout.activity_verify;
    public static final int add_money_layout = R.layout.add_money_layout;
    public static final int bottom_pin_sheet = R.layout.bottom_pin_sheet;
    public static final int bottom_sheet_confirm_registration = R.layout.bottom_sheet_confirm_registration;
    public static final int dialog_info_banner = R.layout.dialog_info_banner;
    public static final int drive_purchase_layout = R.layout.drive_purchase_layout;
    public static final int fragment_add_money = R.layout.fragment_add_money;
    public static final int fragment_profile = R.layout.fragment_profile;
    public static final int fragment_promo = R.layout.fragment_promo;
    public static final int fragment_send = R.layout.fragment_send;
    public static final int home_m_banking_item_lay = R.layout.home_m_banking_item_lay;
    public static final int installments_item_layout = R.layout.installments_item_layout;
    public static final int item_history = R.layout.item_history;
    public static final int item_license = R.layout.item_license;
    public static final int item_promo = R.layout.item_promo;
    public static final int item_timeline_notification = R.layout.item_timeline_notification;
    public static final int loading_layout = R.layout.loading_layout;
    public static final int loan_history_items = R.layout.loan_history_items;
    public static final int m_banking_item_lay = R.layout.m_banking_item_lay;
    public static final int mobile_gateway_layout = R.layout.mobile_gateway_layout;
    public static final int response_dialog = R.layout.response_dialog;
}
