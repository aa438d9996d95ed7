/*
 * native-lib: the addresses of the app's server requests. Each function answers
 * <base>/<its own method name>, where <base> is the system property "topup.api"
 * (the address of the server replacement), which the start command and the tests set.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static jstring endpoint(JNIEnv *env, const char *route) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jstring base = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
            (*env)->NewStringUTF(env, "topup.api"), (*env)->NewStringUTF(env, ""));
    const char *chars = (*env)->GetStringUTFChars(env, base, NULL);
    char url[1024];
    snprintf(url, sizeof url, "%s/%s", chars, route);
    (*env)->ReleaseStringUTFChars(env, base, chars);
    return (*env)->NewStringUTF(env, url);
}

#define ROUTE(fn, route) \
    JNIEXPORT jstring JNICALL fn(JNIEnv *env, jobject self) { \
        (void) self; \
        return endpoint(env, route); \
    }

ROUTE(Java_com_zalvafen_topup_addmoney_AddMoney_mobileGateways, "mobileGateways")
ROUTE(Java_com_zalvafen_topup_addmoney_AddmoneyActivity_currency, "currency")
ROUTE(Java_com_zalvafen_topup_addmoney_AddmoneyActivity_mBankAddMoneyRequest, "mBankAddMoneyRequest")
ROUTE(Java_com_zalvafen_topup_addmoney_AllBanksActivity_bankGateways, "bankGateways")
ROUTE(Java_com_zalvafen_topup_addmoney_BankGatewayActivity_bankAddMoneyRequest, "bankAddMoneyRequest")
ROUTE(Java_com_zalvafen_topup_addmoney_BankGatewayActivity_currency, "currency")
ROUTE(Java_com_zalvafen_topup_addmoney_CardToAddMoneyActivity_cardAddMoneyRequest, "cardAddMoneyRequest")
ROUTE(Java_com_zalvafen_topup_auth_ChangePasswordActivity_resetPassword, "resetPassword")
ROUTE(Java_com_zalvafen_topup_auth_CurrencyWithLoginRegActivity_currencyRates, "currencyRates")
ROUTE(Java_com_zalvafen_topup_auth_ForgotActivity_sendOtp, "sendOtp")
ROUTE(Java_com_zalvafen_topup_auth_LoginActivity_login, "login")
ROUTE(Java_com_zalvafen_topup_auth_LoginActivity_supportContact, "supportContact")
ROUTE(Java_com_zalvafen_topup_auth_PInActivity_safeLogout, "safeLogout")
ROUTE(Java_com_zalvafen_topup_auth_PInActivity_verifyPin, "verifyPin")
ROUTE(Java_com_zalvafen_topup_auth_PinInputActivity_register, "register")
ROUTE(Java_com_zalvafen_topup_auth_RegisterActivity_checkPhone, "checkPhone")
ROUTE(Java_com_zalvafen_topup_auth_ShowActivity_introVideo, "introVideo")
ROUTE(Java_com_zalvafen_topup_auth_VerifyActivity_verify, "verify")
ROUTE(Java_com_zalvafen_topup_extras_DrivePurchase_data, "data")
ROUTE(Java_com_zalvafen_topup_extras_DrivePurchase_drivePurchase, "drivePurchase")
ROUTE(Java_com_zalvafen_topup_fragments_DriveOffers_driveOffers, "driveOffers")
ROUTE(Java_com_zalvafen_topup_fragments_HistoryFragment_downloadPdf, "downloadPdf")
ROUTE(Java_com_zalvafen_topup_fragments_HistoryFragment_histories, "histories")
ROUTE(Java_com_zalvafen_topup_fragments_NCCFragment_currency, "currency")
ROUTE(Java_com_zalvafen_topup_fragments_NCCFragment_dashboard, "dashboard")
ROUTE(Java_com_zalvafen_topup_fragments_ProfileFragment_loadProfile, "loadProfile")
ROUTE(Java_com_zalvafen_topup_fragments_ProfileFragment_safeLogout, "safeLogout")
ROUTE(Java_com_zalvafen_topup_fragments_PromoFragment_loadPromoOffers, "loadPromoOffers")
ROUTE(Java_com_zalvafen_topup_fragments_SendFragment_data, "data")
ROUTE(Java_com_zalvafen_topup_screens_AddBalanceActivity_mobileGateways, "mobileGateways")
ROUTE(Java_com_zalvafen_topup_screens_AllBanksActivity_loadBanks, "loadBanks")
ROUTE(Java_com_zalvafen_topup_screens_BankTransfer_bankTransfer, "bankTransfer")
ROUTE(Java_com_zalvafen_topup_screens_BankTransfer_loadBanks, "loadBanks")
ROUTE(Java_com_zalvafen_topup_screens_ChatActivity_admins, "admins")
ROUTE(Java_com_zalvafen_topup_screens_CompanyActivity_aboutCompany, "aboutCompany")
ROUTE(Java_com_zalvafen_topup_screens_Complain_getSupport, "getSupport")
ROUTE(Java_com_zalvafen_topup_screens_DocumentActivity_documentStatus, "documentStatus")
ROUTE(Java_com_zalvafen_topup_screens_DocumentActivity_uploadDocument, "uploadDocument")
ROUTE(Java_com_zalvafen_topup_screens_History_histories, "histories")
ROUTE(Java_com_zalvafen_topup_screens_InstallmentsActivity_installments, "installments")
ROUTE(Java_com_zalvafen_topup_screens_LoanActivity_loanRequest, "loanRequest")
ROUTE(Java_com_zalvafen_topup_screens_LoanRecordsActivity_loanRecords, "loanRecords")
ROUTE(Java_com_zalvafen_topup_screens_MessageActivity_messages, "messages")
ROUTE(Java_com_zalvafen_topup_screens_MessageActivity_sendMessage, "sendMessage")
ROUTE(Java_com_zalvafen_topup_screens_MobileBanking_mobileBanking, "mobileBanking")
ROUTE(Java_com_zalvafen_topup_screens_NotificationActivity_notifications, "notifications")
ROUTE(Java_com_zalvafen_topup_screens_PayBill_billPay, "billPay")
ROUTE(Java_com_zalvafen_topup_screens_PayBill_billing, "billing")
ROUTE(Java_com_zalvafen_topup_screens_PinTransferActivity_moneyTransfer, "moneyTransfer")
ROUTE(Java_com_zalvafen_topup_screens_Profile_changePassword, "changePassword")
ROUTE(Java_com_zalvafen_topup_screens_Profile_changePin, "changePin")
ROUTE(Java_com_zalvafen_topup_screens_Profile_loadProfile, "loadProfile")
ROUTE(Java_com_zalvafen_topup_screens_Profile_safeLogout, "safeLogout")
ROUTE(Java_com_zalvafen_topup_screens_Profile_updateProfile, "updateProfile")
ROUTE(Java_com_zalvafen_topup_screens_Recharge_rechargeRequest, "rechargeRequest")
